/*
 * Holds one game's summary: identifier, name, cover address, release date, genre names and
 * platforms.
 */
package me.deft.nerfthis.common.ui.model

data class UiBriefGame(
    val id: Long,
    val name: String,
    val coverUrl: String,
    val releaseDate: String,
    val genres: List<String>,
    val platforms: List<UiPlatform>
)
