/*
 * Renders a game details screen from a DetailsScreenComponent by collecting its screen state and
 * reminder slot as lifecycle-aware Compose state, then cross-fading between error, loading and
 * success content. The success layout is a scrollable column with a header, optional genres and
 * platforms, a reminder button, a summary, a collapsible plot, release dates and gallery previews.
 * User actions go back either to component methods or to callbacks supplied by the caller. A
 * premium check decides whether a reminder tap opens billing or starts adding a reminder, and the
 * reminder bottom sheet is shown only while the slot holds a child instance.
 */
package gamedetails.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.gamedetails.compose.AddReminder
import app.gamedetails.compose.AddRemindersBottomSheet
import app.gamedetails.compose.DetailsHeader
import app.gamedetails.compose.GalleryPreviews
import app.gamedetails.compose.ReleaseDates
import app.gamedetails.presentation.AddRemindersComponent
import app.gamedetails.presentation.DetailsScreenComponent
import app.gamedetails.presentation.DetailsScreenComponent.DetailsScreenState.ErrorState
import app.gamedetails.presentation.DetailsScreenComponent.DetailsScreenState.LoadingState
import app.gamedetails.presentation.DetailsScreenComponent.DetailsScreenState.SuccessState
import gamedetails.presentation.model.UiGameDetails
import gamedetails.presentation.model.UiReminder
import me.deft.nerfthis.R
import me.deft.nerfthis.common.ui.compose.Genres
import me.deft.nerfthis.common.ui.compose.Platforms
import states.ErrorContent
import states.LoadingContent

/**
 * Entry composable that ties the component's flows to the UI; hasPremium and the two navigation
 * callbacks come from the caller rather than the component.
 */
@Composable
fun DetailsScreen(
    component: DetailsScreenComponent,
    hasPremium: Boolean,
    onBackClickListener: () -> Unit,
    onBillingLaunch: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // stops updating when the screen is in the background.
    val screenState by component.state.collectAsStateWithLifecycle()
    // The slot's child is null when no reminder sheet is open, which is what hides the bottom
    // sheet further down.
    val addRemindersSlot by component.addRemindersSlot.collectAsStateWithLifecycle()
    Surface {
        // Transitions run only when the content key changes, so switching between error, loading
        // and success animates, while a new success value recomposes in place.
        AnimatedContent(
            targetState = screenState,
            transitionSpec = {
                if (initialState != targetState) {
                    // The new content fades in over 300 ms while the old one fades out over 100
                    // ms, so the outgoing screen clears quickly.
                    fadeIn(animationSpec = tween(300)) togetherWith fadeOut(animationSpec = tween(100))
                } else {
                    EnterTransition.None togetherWith ExitTransition.None
                }
            },
            contentKey = {
                when (it) {
                    ErrorState -> "GameDetailsError"
                    LoadingState -> "GameDetailsLoading"
                    is SuccessState -> "GameDetailsSuccess"
                }
            },
            label = "GameDetailsScreenFadeIn"
        ) { state ->
            when (state) {
                // Retry goes straight to component.refresh, which is expected to move the state
                // back to loading and then to success or error.
                ErrorState -> ErrorContent(onRetry = component::refresh)
                LoadingState -> LoadingContent()
                is SuccessState -> Success(
                    gameDetails = state.data,
                    hasPremium = hasPremium,
                    addRemindersComponent = addRemindersSlot.child?.instance,
                    onBackClickListener = onBackClickListener,
                    onBillingLaunch = onBillingLaunch,
                    onAddReminder = component::onAddReminderClick,
                    onReminderSet = component::onReminderSet,
                    onGalleryClick = component::onGalleryPreviewClick,
                )
            }
        }
    }
}

/**
 * Lays out the loaded details and overlays the add-reminders sheet when a component for it exists.
 */
@Composable
private fun Success(
    gameDetails: UiGameDetails,
    hasPremium: Boolean,
    addRemindersComponent: AddRemindersComponent?,
    onBackClickListener: () -> Unit,
    onBillingLaunch: () -> Unit,
    onAddReminder: () -> Unit,
    onReminderSet: (UiReminder, Boolean) -> Unit,
    onGalleryClick: (Int) -> Unit,
) {
    // rememberSaveable keeps the plot's expanded or collapsed state across configuration changes
    // such as rotation.
    var isPlotExpanded by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DetailsHeader(
            gameName = gameDetails.gameName,
            coverUrl = gameDetails.coverUrl,
            onBackClickListener = onBackClickListener
        )
        // Genres and platforms are skipped when their lists are empty, so no blank rows take up
        // space.
        if (gameDetails.genres.isNotEmpty()) {
            Genres(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                genres = gameDetails.genres
            )
        }
        if (gameDetails.platforms.isNotEmpty()) {
            Platforms(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(vertical = 8.dp),
                platforms = gameDetails.platforms
            )
        }
        // The reminder button and the spacer after it appear only when the body state allows a
        // reminder.
        if (gameDetails.bodyState.possibleToSetReminder) {
            AddReminder(
                modifier = Modifier.align(Alignment.Start),
                reminded = gameDetails.bodyState.hasActiveReminder,
                onReminderClick = {
                    // Premium-only reminders send users without premium to billing
                    if (gameDetails.bodyState.reminderRequiresPremium && !hasPremium) {
                        onBillingLaunch()
                    } else {
                        onAddReminder()
                    }
                }
            )
            Spacer(Modifier.size(8.dp))
        }
        Text(
            text = gameDetails.bodyState.summary,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // The whole plot section, including its title and spacers, is omitted when the plot string
        // is empty.
        if (gameDetails.bodyState.plot.isNotEmpty()) {
            Spacer(Modifier.size(8.dp))
            Text(
                text = stringResource(R.string.title_plot),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.size(4.dp))
            Text(
                text = gameDetails.bodyState.plot,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { isPlotExpanded = !isPlotExpanded },
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isPlotExpanded) Int.MAX_VALUE else 3
            )
        }
        Spacer(Modifier.size(8.dp))
        ReleaseDates(gameDetails.bodyState.releaseDates, Modifier.padding(horizontal = 16.dp))
        // Gallery clicks pass an Int through to component.onGalleryPreviewClick.
        GalleryPreviews(gameDetails.bodyState.galleryItems, onGalleryClick)
    }
    // The sheet is drawn outside the scrolling Column so it does not scroll with the content.
    // Dismissing it calls the reminders component's onDismiss, and a chosen reminder goes to
    // component.onReminderSet.
    if (addRemindersComponent != null) {
        AddRemindersBottomSheet(
            addRemindersComponent = addRemindersComponent,
            onReminderSet = onReminderSet,
            onDismissRequest = addRemindersComponent::onDismiss
        )
    }
}
