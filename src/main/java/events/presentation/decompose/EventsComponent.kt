package events.presentation.decompose

import eventdetails.EventDetailsComponent
import eventlist.EventListComponent
import j7.b_2
import l7.h_2
import of.k0_2

interface EventsComponent : h_2 {
    val childStack: k0_2<b_2<*, Child>>

    fun pop(): Boolean

    /**
     * ListChild holds an EventDetailsComponent and DetailsChild holds an EventListComponent.
     */
    sealed interface Child {
        class ListChild(val component: EventDetailsComponent) : Child
        class DetailsChild(val component: EventListComponent) : Child
    }

}
