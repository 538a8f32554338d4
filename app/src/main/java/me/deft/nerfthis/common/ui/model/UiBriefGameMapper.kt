/*
 * Converts a backend brief game into the UI model; a missing cover, genre list or release date
 * list becomes an empty value, and only active platforms are kept.
 */
package me.deft.nerfthis.common.ui.model

import app.game.model.toPlatforms
import gamedetails.presentation.model.toUiReleaseDate
import me.deft.nerfthis.common.model.NerfBriefGameModel
import ui.toImage
import ui.toReleaseDate

fun NerfBriefGameModel.map(): UiBriefGame {
    // For release dates at 200 and 100 ms on active platforms, the one at 100 gives the text; none
    // gives "".
    return UiBriefGame(
        id = id,
        name = name,
        coverUrl = cover?.toImage(id)?.coverBig ?: "",
        genres = genres?.map { it.name } ?: emptyList(),
        platforms = platforms.filter { it.active }.toPlatforms().map { it.map() },
        // Earliest release date among active platforms
        releaseDate = releaseDates?.filter { it.platform.active }?.minByOrNull { it.dateMillis }?.toReleaseDate(id)?.toUiReleaseDate()?.dateText
            ?: ""
    )
}
