/*
 * Gallery screen contract: observable gallery state plus a back action.
 */
package app.gamedetails.presentation

import gamedetails.presentation.model.UiGalleryState
import kotlinx.coroutines.flow.StateFlow

interface GalleryComponent {

    val state: StateFlow<UiGalleryState>

    fun goBack()
}
