package eventdetails

import app.core.lifecycleScope
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EventDetailsComponentImpl(
    private val eventId: Long,
    private val getEventUseCase: GetEventUseCase,
    private val componentContext: ComponentContext
) : EventDetailsComponent, ComponentContext by componentContext {

    private val scope: CoroutineScope = lifecycleScope()

    /**
     * No replay (a replay would fetch again at every retry): reload() waits until the state's
     * collector has subscribed before it emits, so no request is dropped.
     */
    private val reloadChannel = MutableSharedFlow<Unit>()

    // Every reload request fetches the event again; on failure Initial (the error with its retry)
    // is emitted and the flow retries.
    override val state: StateFlow<EventDetailsState> = reloadChannel.map {
        getEventUseCase(eventId)
    }.map {
        EventDetailsState.Success(it.toEventDetailsModel())
    }.retryWhen<EventDetailsState> { _, _ ->
        emit(EventDetailsState.Initial)
        // Always retrying resubscribes to reloadChannel, which replays nothing, so state stays
        // Initial until the next reload().
        true
    }.flowOn(Dispatchers.IO).stateIn(scope, SharingStarted.Eagerly, EventDetailsState.Initial)

    override fun reload() {
        scope.launch {
            reloadChannel.subscriptionCount.first { it > 0 }
            reloadChannel.emit(Unit)
        }
    }
}
