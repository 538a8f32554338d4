package app.components

import com.arkivanov.decompose.ComponentContext
import eventdetails.EventDetailsComponent
import eventdetails.EventDetailsComponentImpl
import eventlist.EventListComponent
import eventlist.EventListComponentImpl
import events.presentation.decompose.EventsComponent
import events.presentation.decompose.EventsComponentImpl
import koin.component.KoinComponentHolder
import org.koin.core.component.get

/**
 * The repository is resolved from Koin on every call, which fails if no matching definition is
 * registered.
 */
internal fun KoinComponentHolder.createEventComponent(
    eventId: Long,
    componentContext: ComponentContext
): EventDetailsComponent = EventDetailsComponentImpl(
    eventId = eventId,
    repository = get(),
    componentContext = componentContext
)

internal fun KoinComponentHolder.createEventListComponent(
    onEventClick: (Long) -> Unit,
    componentContext: ComponentContext
): EventListComponent = EventListComponentImpl(
    eventRepository = get(),
    onEventClick = onEventClick,
    componentContext = componentContext
)

/**
 * gameId may be null and is passed on unchanged. factory = this gives nested components this same
 * holder, unlike createItemComponent, which looks one up from Koin.
 */
internal fun KoinComponentHolder.createCalendarComponent(
    gameId: Long?,
    componentContext: ComponentContext
): EventsComponent = EventsComponentImpl(
    factory = this,
    gameId = gameId,
    componentContext = componentContext
)
