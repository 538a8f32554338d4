/*
 * Shows one event from an EventDetailsComponent. It asks the component to reload, collects the
 * component's state while the lifecycle is at least started, and cross-fades between error,
 * loading and success content. The success content is a lazy column: a header with the image, back
 * button, title and subtitle, then one row per game. Back and game taps go straight to the
 * caller's callbacks.
 */
package eventdetails.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.SubcomposeAsyncImage
import eventdetails.EventDetailsComponent
import eventdetails.EventDetailsState
import me.deft.nerfthis.common.ui.compose.BackButton
import me.deft.nerfthis.common.ui.compose.BriefGame
import me.deft.nerfthis.events2.presentation.model.UiEvent
import states.ErrorContent
import states.LoadingContent

@Composable
public fun EventDetailsScreen(
    eventDetailsComponent: EventDetailsComponent,
    onBackClick: () -> Unit,
    onGameClick: (id: Long) -> Unit,
) {
    // Keyed on the component, the reload runs once per component instance and not on
    // recomposition; a new component starts its own load.
    LaunchedEffect(eventDetailsComponent) {
        eventDetailsComponent.reload()
    }
    val state by eventDetailsComponent.state.collectAsStateWithLifecycle()
    Surface(modifier = Modifier.fillMaxSize()) {
        AnimatedContent(targetState = state,
            transitionSpec = {
                if (initialState != targetState) {
                    // A state change fades the new content in over 300 ms while the old one fades
                    // out over 100 ms.
                    fadeIn(tween(300)) togetherWith fadeOut(tween(100))
                } else {
                    // Equal states swap without animation.
                    EnterTransition.None togetherWith ExitTransition.None
                }
            },
            label = "EventDetailsFadeIn",
            contentKey = {
                when (it) {
                    EventDetailsState.Loading -> "EventDetailsStateLoading"
                    // Initial gets the error key because it renders the error content.
                    EventDetailsState.Initial -> "EventDetailsStateError"
                    is EventDetailsState.Success -> "EventDetailsStateSuccess"
                }
            }) { targetState ->
            when (targetState) {
                // Retry calls reload again, the same call made on first composition.
                EventDetailsState.Initial -> {
                    ErrorContent(onRetry = { eventDetailsComponent.reload() })
                }

                EventDetailsState.Loading -> {
                    LoadingContent()
                }

                is EventDetailsState.Success -> {
                    // A second Success with another event has the same content key, so no fade
                    // runs and the content just recomposes.
                    SuccessContent(
                        event = targetState.event, onBackClick = onBackClick, onGameClick = onGameClick
                    )
                }
            }
        }
    }
}

@Composable
private fun SuccessContent(
    event: UiEvent,
    onBackClick: () -> Unit,
    onGameClick: (id: Long) -> Unit,
) {
    // The division is in floats, about 1.78, so a 360 dp wide image is about 202 dp tall.
    val imageAspectRatio = 16 / 9f
    val contentPadding = 8.dp
    // spacedBy puts 8 dp between items; the bottom padding adds 8 dp after the last one.
    LazyColumn(
        contentPadding = PaddingValues(bottom = contentPadding),
        verticalArrangement = Arrangement.spacedBy(contentPadding)
    ) {
        item {
            // Use a box for the back button
            Box {
                // A blank URL becomes a null model, so Coil gets no address to load; the spinner
                // shows while a real URL loads.
                SubcomposeAsyncImage(
                    model = event.imageUrl.ifBlank { null },
                    contentDescription = null,
                    modifier = Modifier
                        .aspectRatio(imageAspectRatio)
                        .fillMaxWidth(),
                    loading = { CircularProgressIndicator() },
                    contentScale = ContentScale.Crop,
                )
                // Placed after the image in the Box, the button draws on top of it.
                BackButton(onBackClick)
            }
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = event.title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                style = MaterialTheme.typography.headlineMedium
            )
            // An empty subtitle adds no row; only the spacers remain.
            if (event.subtitle.isNotEmpty()) {
                Text(
                    text = event.subtitle, modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
        // Each game is followed by its own divider; with no games only the header item is shown.
        items(event.games) { game ->
            BriefGame(
                game,
                onGameClick,
                Modifier.padding(horizontal = 16.dp),
            )
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)
            )
        }
    }
}
