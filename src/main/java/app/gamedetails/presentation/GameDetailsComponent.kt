package app.gamedetails.presentation

import com.arkivanov.decompose.router.stack.ChildStack
import l7.h_2
import of.k0_2

interface GameDetailsComponent : h_2 {

    val childStack: k0_2<ChildStack<*, Child>>

    /**
     * One child type per GameDetailsChildConfig case; childFactory maps them one-to-one.
     */
    sealed interface Child {
        class DetailsScreenChild(val component: DetailsScreenComponent) : Child
        class GalleryChild(val component: GalleryComponent) : Child
    }

}
