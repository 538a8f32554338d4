/*
 * Maps backend event models to UiEvent. The subtitle joins the start and end dates, each formatted
 * as year-month-day, with an en dash between them, and the image is the cover at its 1080p size.
 * Only the details mapping fills in games.
 */
package eventdetails

import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.model.NerfEventDetails
import me.deft.nerfthis.common.model.NerfEventInfo
import me.deft.nerfthis.common.model.NerfImageModel
import me.deft.nerfthis.common.ui.model.map
import me.deft.nerfthis.events2.presentation.model.UiEvent
import ui.formatDate
import java.util.Date

/**
 * The details screen and list items share the same UI model.
 */
typealias EventDetailsModel = UiEvent

fun NerfEventDetails.toEventDetailsModel(): EventDetailsModel = UiEvent(
    id = id,
    title = name,
    subtitle = eventDates(startDateMillis, endDateMillis),
    imageUrl = cover.eventImageUrl(),
    games = games.map { it.map() }
)

fun NerfEventInfo.toUiEvent(): UiEvent = UiEvent(
    id = id,
    title = name,
    subtitle = eventDates(startDateMillis, endDateMillis),
    imageUrl = cover.eventImageUrl()
)

private fun NerfImageModel.eventImageUrl(): String = getInSize("1080p")

private fun eventDates(startMillis: Long, endMillis: Long): String =
    "${Date(startMillis).formatDate(DateCategory.YEAR_MONTH_DAY)} – ${Date(endMillis).formatDate(DateCategory.YEAR_MONTH_DAY)}"
