/*
 * Renders an event list that follows the component's screen state: an error view with retry, a
 * loading indicator, or a scrolling list of events. The state is collected with lifecycle
 * awareness and shown through AnimatedContent, which fades only when the kind of state changes.
 * Inside the success view, Pagination watches the shared LazyListState and calls the component's
 * loadMoreEvents when the end of the list is near and more pages exist. Taps on an event pass its
 * id to selectEvent.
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import states.ErrorContent
import states.LoadingContent

import eventlist.EventListComponent
import eventlist.EventListState

@Composable
private fun EventListSuccess(
  success: EventListState.SuccessState,
  onSelectEvent: (id: Long) -> Unit,
  onLoadMore: () -> Unit
) {
  // Every SuccessState shares one content key, so this composable stays in place when a page is
  // appended and the scroll position survives the update.
  val listState = rememberLazyListState()

  Pagination(
    hasMore = success.hasMore,
    listState = listState,
    onLoadMore = onLoadMore
  )

  // Pagination and the list read the same listState, so the threshold check reflects exactly what
  // this column has laid out.
  LazyColumn(
    state = listState,
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp)
  ) {
    items(items = success.eventList) { event ->
      EventContent(
        item = event,
        onEventClick = onSelectEvent
      )
    }
  }
}

@Composable
fun EventListScreen(
  eventListComponent: EventListComponent
) {
  val state by eventListComponent.screenState.collectAsStateWithLifecycle()

  Surface {
    // When a new SuccessState arrives with more events, the content key is unchanged, so the list
    // recomposes with the new data and does not animate; Loading to Success fades in over 300 ms
    // while the old view fades out over 100 ms.
    AnimatedContent(
      targetState = state,
      transitionSpec = {
        if (initialState != targetState) {
          fadeIn(animationSpec = tween(durationMillis = 300)) togetherWith
            fadeOut(animationSpec = tween(durationMillis = 100))
        } else {
          // States that compare equal swap without any animation.
          EnterTransition.None togetherWith ExitTransition.None
        }
      },
      contentKey = {
        when (it) {
          EventListState.ErrorState -> "EventListStateError"
          EventListState.LoadingState -> "EventListStateLoading"
          is EventListState.SuccessState -> "EventListStateSuccess"
        }
      },
      label = "EventListFadeIn"
    ) { eventListState ->
      when (eventListState) {
        EventListState.ErrorState -> {
          // Retry is delegated to the component, whose new state then drives this screen again.
          ErrorContent(onRetry = { eventListComponent.retry() })
        }
        EventListState.LoadingState -> {
          LoadingContent()
        }
        is EventListState.SuccessState -> {
          EventListSuccess(
            success = eventListState,
            onSelectEvent = { id -> eventListComponent.selectEvent(id) },
            onLoadMore = { eventListComponent.loadMoreEvents() }
          )
        }
      }
    }
  }
}

// Requests the next page once the last visible item (other than the first) is within two items of the end.
@Composable
private fun Pagination(
  hasMore: Boolean,
  listState: LazyListState,
  onLoadMore: () -> Unit
) {
  // derivedStateOf notifies readers only when the boolean flips, so scrolling does not recompose
  // this function on every frame.
  val loadMore by remember {
    derivedStateOf {
      val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
      // With 20 items the threshold is 18, so a last visible index of 18 or 19 triggers a load;
      // with 2 items the threshold is 0, and the index-0 check stops it from firing at once.
      val threshold = listState.layoutInfo.totalItemsCount - 2
      lastVisibleItem != null && lastVisibleItem.index != 0 && lastVisibleItem.index >= threshold
    }
  }

  val shouldLoadMore = loadMore && hasMore
  // Keyed on the flag, so onLoadMore runs once per false-to-true change; while the flag stays
  // true, no further call is made.
  LaunchedEffect(shouldLoadMore) {
    if (shouldLoadMore) onLoadMore()
  }
}
