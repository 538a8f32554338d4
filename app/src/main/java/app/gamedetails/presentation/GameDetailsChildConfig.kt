/*
 * Serializable configs for the game details stack; each maps to one child, and the gallery config
 * carries its whole state.
 */
package app.gamedetails.presentation

import gamedetails.presentation.model.UiGalleryState
import kotlinx.serialization.Serializable

@Serializable
sealed interface GameDetailsChildConfig {

    @Serializable
    data class DetailsScreen(val gameId: Long) : GameDetailsChildConfig

    @Serializable
    data class GalleryScreen(val state: UiGalleryState) : GameDetailsChildConfig
}
