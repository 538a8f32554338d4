/*
 * Holds a company's id, name and creation and update timestamps.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

/**
 * A Kotlin constructor call may leave out createdAt, which is then 0.
 */
@Keep
data class Company
(
    val id: Long,
    val name: String,
    val createdAt: Long = 0L,
    val updatedAt: Long

)
{
}
