/*
 * Exposes event details as a read-only StateFlow, plus a call requesting reload.
 */
package eventdetails

import kotlinx.coroutines.flow.StateFlow

interface EventDetailsComponent {
    val state: StateFlow<EventDetailsState>
    fun reload()
}
