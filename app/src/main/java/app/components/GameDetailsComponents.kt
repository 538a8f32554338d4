/*
 * Builds the game-details screen's Decompose components as extensions on KoinComponentHolder, each
 * taking the given ComponentContext. Use cases and services come from Koin through get(), which
 * resolves each one by its parameter type at call time, so a missing definition throws when the
 * screen is built. Click handlers are not resolved but passed in by the caller.
 */
package app.components

import app.gamedetails.presentation.DefaultGameDetailsComponent
import app.gamedetails.presentation.DetailsScreenComponent
import app.gamedetails.presentation.DetailsScreenComponentImpl
import app.gamedetails.presentation.GalleryComponent
import app.gamedetails.presentation.GalleryComponentImpl
import app.gamedetails.presentation.GameDetailsComponent
import com.arkivanov.decompose.ComponentContext
import gamedetails.presentation.model.UiGalleryItem
import gamedetails.presentation.model.UiGalleryState
import koin.component.KoinComponentHolder
import org.koin.core.component.get

/**
 * The game use case, reminders repository and URL opener come from Koin; a gallery tap goes to the
 * caller's callback with an Int, a String and the gallery items.
 */
internal fun KoinComponentHolder.createDetailsScreenComponent(
    gameId: Long,
    onGalleryItemClick: (Int, String, List<UiGalleryItem>) -> Unit,
    componentContext: ComponentContext
): DetailsScreenComponent = DetailsScreenComponentImpl(
    componentContext = componentContext,
    gameId = gameId,
    getGameUseCase = get(),
    remindersLocalRepository = get(),
    onGalleryItemClick = onGalleryItemClick,
    urlOpener = get()
)

/**
 * Nothing is resolved here: the gallery runs only on the given state and back callback.
 */
internal fun KoinComponentHolder.createGalleryComponent(
    state: UiGalleryState,
    onBackClick: () -> Unit,
    componentContext: ComponentContext
): GalleryComponent = GalleryComponentImpl(
    componentContext = componentContext,
    state = state,
    onBackClick = onBackClick
)

/**
 * The component factory it receives is a KoinComponentHolder resolved from Koin.
 */
internal fun KoinComponentHolder.createGameDetailsComponent(
    gameId: Long,
    componentContext: ComponentContext
): GameDetailsComponent = DefaultGameDetailsComponent(
    gameId = gameId,
    componentFactory = get<KoinComponentHolder>(),
    componentContext = componentContext
)
