package eventdetails

import androidx.compose.runtime.Immutable

sealed interface EventDetailsState {
    /**
     * Not emitted by EventDetailsComponentImpl: a failed fetch brings back Initial, which the
     * screen shows as the error with its retry.
     */
    object Loading : EventDetailsState
    object Initial : EventDetailsState

    @Immutable
    data class Success(val event: EventDetailsModel) : EventDetailsState
}
