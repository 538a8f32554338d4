package events.data

import me.deft.nerfthis.common.model.NerfEventDetails
import me.deft.nerfthis.common.model.NerfEventInfo

interface EventRepository {
    /**
     * One page of the upcoming events, first page 0; an empty page means there are no more.
     */
    suspend fun getUpcomingEvents(page: Int): List<NerfEventInfo>

    suspend fun getEventDetails(eventId: Long): NerfEventDetails
}
