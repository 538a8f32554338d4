package me.deft.nerfthis.common.ui.compose

import me.deft.nerfthis.common.ui.model.UiBriefGame
import me.deft.nerfthis.common.ui.model.UiPlatform

/** Sample game for the previews of this package. */
internal val previewBriefGame = UiBriefGame(
    id = 1,
    name = "Preview Game",
    coverUrl = "",
    releaseDate = "01 January 2030",
    genres = listOf("Action", "Adventure"),
    platforms = listOf(UiPlatform.PC, UiPlatform.PS5)
)
