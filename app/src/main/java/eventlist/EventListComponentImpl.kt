/*
 * Pages through upcoming events into a StateFlow, fetching the first page on creation. The state
 * starts as LoadingState, then becomes SuccessState with the pages gathered so far, or ErrorState
 * on failure. Only one load job runs at a time.
 */
package eventlist

import app.core.lifecycleScope
import com.arkivanov.decompose.ComponentContext
import eventdetails.toUiEvent
import events.data.EventRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EventListComponentImpl(
    private val eventRepository: EventRepository,
    private val onEventClick: (Long) -> Unit,
    componentContext: ComponentContext
) : EventListComponent, ComponentContext by componentContext {

    private val scope = lifecycleScope()

    private val state = MutableStateFlow<EventListState>(EventListState.LoadingState)
    override val screenState: StateFlow<EventListState> = state

    private var nextPage = 0
    private var loading: Job? = null

    init {
        loadMoreEvents()
    }

    override fun retry() {
        // Cancelling makes the old job inactive at once, so the loadMoreEvents call below is not
        // skipped.
        loading?.cancel()
        nextPage = 0
        state.value = EventListState.LoadingState
        loadMoreEvents()
    }

    override fun selectEvent(id: Long) = onEventClick(id)

    override fun loadMoreEvents() {
        if (loading?.isActive == true) return
        // The list is captured before launching. After retry or an error it is empty, so the next
        // page replaces the list rather than appending to it.
        val loaded = (state.value as? EventListState.SuccessState)?.eventList.orEmpty()
        loading = scope.launch {
            try {
                val page = eventRepository.getUpcomingEvents(nextPage)
                nextPage++
                state.value = EventListState.SuccessState(
                    eventList = loaded + page.map { it.toUiEvent() },
                    hasMore = page.isNotEmpty()
                )
            } catch (e: Exception) {
                // The cancellation from retry is rethrown so that the cancelled load cannot
                // overwrite the new LoadingState with ErrorState.
                if (e is CancellationException) throw e
                // A failed page drops the list; retry() starts again from the first page.
                state.value = EventListState.ErrorState
            }
        }
    }
}
