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
 * The use case is resolved from Koin on every call, which fails if no matching definition is
 * registered.
 */
internal fun KoinComponentHolder.createEventDetailsComponent(
    eventId: Long,
    componentContext: ComponentContext
): EventDetailsComponent = EventDetailsComponentImpl(
    eventId = eventId,
    getEventUseCase = get(),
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
 * eventId may be null and is passed on unchanged. componentFactory = this gives nested components
 * this same holder, unlike createGameDetailsComponent, which looks one up from Koin.
 */
internal fun KoinComponentHolder.createEventsComponent(
    eventId: Long?,
    componentContext: ComponentContext
): EventsComponent = EventsComponentImpl(
    componentFactory = this,
    eventId = eventId,
    componentContext = componentContext
)
