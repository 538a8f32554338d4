/*
 * Describes a platform keyed by PlatformType; the placeholder uses PC with an empty name and null
 * summary.
 */
package me.deft.nerfthis.common.model

import me.deft.nerfthis.common.PlatformType

data class NerfPlatformModel(
    val id: PlatformType,
    val name: String,
    val summary: String?
) {
    companion object {
        val NULL_OBJECT = NerfPlatformModel(PlatformType.PC, "", null, )
    }
}
