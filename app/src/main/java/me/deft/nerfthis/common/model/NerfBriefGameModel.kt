/*
 * Immutable game summary whose companion holds NULL_OBJECT, one shared empty value.
 */
package me.deft.nerfthis.common.model

import me.deft.nerfthis.common.PlatformType

data class NerfBriefGameModel(
    val id: Long,
    val name: String = "Unknown Game",
    val cover: NerfImageModel?,
    val releaseDates: List<NerfReleaseDateModel>? = null,
    val genres: List<NerfGenreModel>? = null,
    val platforms: List<PlatformType>
) {
    companion object {
        /**
         * Placeholder with id 0; its empty name overrides the "Unknown Game" default, both lists
         * get empty lists rather than null, and cover stays null.
         */
        val NULL_OBJECT = NerfBriefGameModel(
            id = 0,
            name = "",
            cover = null,
            releaseDates = listOf(),
            genres = listOf(),
            platforms = listOf()
        )
    }
}
