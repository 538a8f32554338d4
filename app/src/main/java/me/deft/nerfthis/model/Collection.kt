/*
 * Holds a collection's id, name, slug, URL and creation and update timestamps.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

@Keep
data class Collection
(
    val id: Long,
    val name: String,
    val slug: String,
    val url: String,
    val createdAt: Long,
    val updatedAt: Long
)
{
}
