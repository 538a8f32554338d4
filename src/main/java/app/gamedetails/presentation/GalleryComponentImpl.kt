package app.gamedetails.presentation

import com.arkivanov.decompose.ComponentContext
import gamedetails.presentation.model.UiGalleryState
import of.k0_2
import of.m0_2

class GalleryComponentImpl(
    private val componentContext: ComponentContext,
    state: UiGalleryState,
    private val onBackClick: () -> Unit,
) : GalleryComponent, ComponentContext by componentContext {


    /**
     * Set once from the navigation config; no method here updates it afterwards.
     */
    private val stateStore = m0_2.a<UiGalleryState>(state)

    override val state: k0_2<UiGalleryState> = stateStore

    override fun goBack() {
        onBackClick()
    }

}
