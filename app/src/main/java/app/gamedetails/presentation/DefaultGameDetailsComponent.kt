/*
 * Runs a two-screen navigation stack for one game: it starts on the details screen for gameId and
 * pushes a gallery screen when the details component reports a click on a gallery item. Commands
 * go through a StackNavigation, and Decompose's childStack turns each config into a child via
 * childFactory. The resulting stack is exposed as a StateFlow tied to the lifecycle. Children are
 * built through the Koin-backed factory, which receives callbacks that lead back into pushGallery
 * and popGallery.
 */
package app.gamedetails.presentation

import app.components.createDetailsScreenComponent
import app.components.createGalleryComponent
import app.core.asStateFlowWithLifecycle
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.push
import gamedetails.presentation.model.UiGalleryItem
import gamedetails.presentation.model.UiGalleryState
import koin.component.KoinComponentHolder
import kotlinx.coroutines.flow.StateFlow

class DefaultGameDetailsComponent(
    private val gameId: Long,
    private val componentFactory: KoinComponentHolder,
    componentContext: ComponentContext,
) : GameDetailsComponent,
    ComponentContext by componentContext {

    /**
     * Every push and pop in this class goes through this object, and childStack below turns those
     * commands into child components.
     */
    private val navigation: StackNavigation<GameDetailsChildConfig> = StackNavigation()

    /**
     * Configs use GameDetailsChildConfig.serializer() so the stack can be saved and restored, and
     * handleBackButton lets system back pop the top child while more than one is stacked.
     */
    override val childStack: StateFlow<ChildStack<*, GameDetailsComponent.Child>> =
        childStack(
            source = navigation,
            serializer = GameDetailsChildConfig.serializer(),
            initialConfiguration = GameDetailsChildConfig.DetailsScreen(gameId),
            handleBackButton = true,
            childFactory = ::childFactory,
        ).asStateFlowWithLifecycle(lifecycle)

    /**
     * The when is exhaustive over the sealed config, and the gallery config's UiGalleryState is
     * handed unchanged to the new gallery component.
     */
    private fun childFactory(config: GameDetailsChildConfig, componentContext: ComponentContext): GameDetailsComponent.Child {
        return when (config) {
            is GameDetailsChildConfig.DetailsScreen -> {
                GameDetailsComponent.Child.DetailsScreenChild(
                    createDetailsComponent(componentContext),
                )
            }

            is GameDetailsChildConfig.GalleryScreen -> {
                GameDetailsComponent.Child.GalleryChild(
                    createGalleryComponent(config.state, componentContext),
                )
            }
        }
    }

    /**
     * initIndex picks the first image shown; with five images, 2 opens the third.
     */
    private fun pushGallery(initIndex: Int, gameName: String, gallery: List<UiGalleryItem>) {
        navigation.push(
            GameDetailsChildConfig.GalleryScreen(
                state = UiGalleryState(
                    title = gameName,
                    currentPage = initIndex,
                    items = gallery,
                ),
            ),
        )

    }

    /**
     * Called from the gallery's back click, so it pops the gallery and returns to the details
     * screen below it.
     */
    private fun popGallery() {
        navigation.pop()
    }

    private fun createDetailsComponent(componentContext: ComponentContext): DetailsScreenComponent {
        // The click lambda calls back into this parent, so gallery navigation stays with the stack
        // and not with the details child.
        return componentFactory.createDetailsScreenComponent(
            gameId = gameId,
            onGalleryItemClick = { initialImageIndex, name, items ->
                pushGallery(initialImageIndex, name, items)
            },
            componentContext = componentContext,
        )
    }

    private fun createGalleryComponent(state: UiGalleryState, componentContext: ComponentContext): GalleryComponent {
        return componentFactory.createGalleryComponent(
            state = state,
            onBackClick = { popGallery() },
            componentContext = componentContext,
        )
    }
}
