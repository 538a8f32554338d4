package app.gamedetails.presentation

import gamedetails.presentation.model.UiGalleryState
import of.k0_2

/**
 * Gallery screen; leaving it is handed to the owner through goBack.
 */
interface GalleryComponent {

    val state: k0_2<UiGalleryState>

    fun goBack()
}
