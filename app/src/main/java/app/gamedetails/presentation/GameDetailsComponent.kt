/*
 * Describes the game-details flow as a stack of screen children; being a BackHandlerOwner lets
 * system back pop that stack.
 */
package app.gamedetails.presentation

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.essenty.backhandler.BackHandlerOwner
import kotlinx.coroutines.flow.StateFlow

interface GameDetailsComponent : BackHandlerOwner {

    /**
     * The top of the stack is the screen shown now.
     */
    val childStack: StateFlow<ChildStack<*, Child>>

    /**
     * One child type per GameDetailsChildConfig case; childFactory maps them one-to-one.
     */
    sealed interface Child {
        class DetailsScreenChild(val component: DetailsScreenComponent) : Child
        class GalleryChild(val component: GalleryComponent) : Child
    }

}
