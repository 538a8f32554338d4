/*
 * Fetches one event's details from EventRepository, and any exception reaches the caller
 * unhandled.
 */
package eventdetails

import events.data.EventRepository
import me.deft.nerfthis.common.model.NerfEventDetails

class GetEventUseCase(private val repository: EventRepository) {
    suspend operator fun invoke(eventId: Long): NerfEventDetails = repository.getEventDetails(eventId)
}
