/*
 * Exposes a gallery state that stays as given and hands the back action to its owner's callback,
 * which decides where navigation goes.
 */
package app.gamedetails.presentation

import com.arkivanov.decompose.ComponentContext
import gamedetails.presentation.model.UiGalleryState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class GalleryComponentImpl(
    private val componentContext: ComponentContext,
    state: UiGalleryState,
    private val onBackClick: () -> Unit,
) : GalleryComponent, ComponentContext by componentContext {


    /**
     * Set once from the navigation config; no method here updates it afterwards.
     */
    private val stateStore = MutableStateFlow<UiGalleryState>(state)

    override val state: StateFlow<UiGalleryState> = stateStore

    /**
     * Pops nothing itself; the owner's lambda does the popping.
     */
    override fun goBack() {
        onBackClick()
    }

}
