package eventdetails

import androidx.compose.runtime.Immutable

sealed interface EventDetailsState {
    /**
     * Emitted only after a failed fetch, not when a fetch starts.
     */
    object Loading : EventDetailsState
    object Initial : EventDetailsState

    @Immutable
    data class Success(val event: EventDetailsModel) : EventDetailsState
}
