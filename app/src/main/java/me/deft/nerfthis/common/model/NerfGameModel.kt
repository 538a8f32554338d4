/*
 * Holds one game's descriptive data, with defaults so callers can leave out text and media lists;
 * only id, release dates and platforms must be given.
 */
package me.deft.nerfthis.common.model

import me.deft.nerfthis.common.PlatformType

data class NerfGameModel(
    val id: ID,
    val name: String = "Unknown Game",
    val summary: String = "",
    val storyline: String = "",
    val cover: NerfImageModel? = null,
    val releaseDates: List<NerfReleaseDateModel>,
    val platforms: List<PlatformType>,
    val genres: List<NerfGenreModel> = emptyList(),
    val screenshots: List<NerfImageModel> = emptyList(),
    val videos: List<NerfVideoModel> = emptyList()
) {
    companion object {
        /**
         * Placeholder with a zero id and empty text, which overrides the default name.
         */
        val NULL_OBJECT = NerfGameModel( 0, "", "", "", null, listOf(), listOf(), listOf(), listOf(), listOf())
    }
}
