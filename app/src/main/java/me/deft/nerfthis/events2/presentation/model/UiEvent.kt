package me.deft.nerfthis.events2.presentation.model

import me.deft.nerfthis.common.ui.model.UiBriefGame

/**
 * An event as the list and the details show it; subtitle holds the dates. List items have no games.
 */
data class UiEvent(
    val id: Long,
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val games: List<UiBriefGame> = emptyList()
)
