/*
 * Converts a NerfGameModel into GameDetails, passing the game's id as the owner id to the cover
 * and release-date conversions.
 */
package app.game.model

import me.deft.nerfthis.common.model.NerfGameModel
import ui.toReleaseDate

fun NerfGameModel.toGameDetails(): GameDetails =
    run {
        val cover = cover?.toImage(id)
        // Release dates that convert to null are dropped.
        val releaseDates = releaseDates.mapNotNull { it.toReleaseDate(id) }
        val platforms = platforms.toPlatforms()

        GameDetails(id, name, summary, storyline, cover, releaseDates, platforms, genres, screenshots, videos)
    }
