/*
 * Holds one platform record keyed by a PlatformType, with Long creation and update times; website,
 * summary, alternative name and generation may be null.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep
import me.deft.nerfthis.common.PlatformType

@Keep
data class Platform(
    val id: PlatformType,
    val name: String,
    val slug: String,
    val url: String,
    val createdAt: Long,
    val updatedAt: Long,
    val website: String?,
    val summary: String?,
    val alternativeName: String?,
    val generation: Int?,
)
