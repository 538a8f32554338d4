package eventlist

import androidx.compose.runtime.Immutable
import me.deft.nerfthis.events2.presentation.model.UiEvent

sealed interface EventListState {
    object LoadingState : EventListState
    object ErrorState : EventListState

    /**
     * hasMore is false once a page came back empty.
     */
    @Immutable
    data class SuccessState(val eventList: List<UiEvent>, val hasMore: Boolean) : EventListState
}
