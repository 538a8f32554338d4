@file:JvmName("UiBriefGameKt")

package me.deft.nerfthis.common.ui.model

import lh.map
import me.deft.nerfthis.common.model.NerfBriefGameModel
import ui.map

/**
 * Null source fields become empty strings or empty lists, and platforms not marked active are left
 * out.
 */
fun NerfBriefGameModel.map(): UiBriefGame {
    return UiBriefGame(
        id = id,
        name = name,
        coverUrl = cover?.map(id)?.coverBig ?: "",
        genres = genres?.map { it.name } ?: emptyList(),
        platforms = platforms.filter { it.active }.mapNotNull { it.map() },
        // Earliest release date among active platforms
        releaseDate = releaseDates?.filter { it.platform.active }?.minByOrNull { it.dateMillis }?.map()?.dateText
            ?: ""
    )
}
