/*
 * Holds a franchise's id, name, slug, URL and two timestamps.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

@Keep
data class Franchise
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
