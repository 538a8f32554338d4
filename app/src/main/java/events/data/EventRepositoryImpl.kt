/*
 * Serves both EventRepository calls straight from NerfApi with no caching or mapping. Upcoming
 * pages are always requested with upcoming = true and the caller's page number.
 */
package events.data

import app.core.NerfApi
import me.deft.nerfthis.common.model.NerfEventDetails
import me.deft.nerfthis.common.model.NerfEventInfo

class EventRepositoryImpl(private val api: NerfApi) : EventRepository {
    override suspend fun getUpcomingEvents(page: Int): List<NerfEventInfo> =
        api.getUpcomingEvents(upcoming = true, page = page)

    override suspend fun getEventDetails(eventId: Long): NerfEventDetails =
        api.getEventDetails(eventId)
}
