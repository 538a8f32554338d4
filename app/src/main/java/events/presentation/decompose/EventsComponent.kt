/*
 * Declares the events navigation contract: childStack exposes an observable stack of list and
 * details children, and pop steps back through it.
 */
package events.presentation.decompose

import eventdetails.EventDetailsComponent
import eventlist.EventListComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.essenty.backhandler.BackHandlerOwner
import kotlinx.coroutines.flow.StateFlow

interface EventsComponent : BackHandlerOwner {
    val childStack: StateFlow<ChildStack<*, Child>>

    /**
     * EventsComponentImpl returns true for any non-empty stack but never removes the last entry.
     */
    fun pop(): Boolean

    /**
     * ListChild holds an EventListComponent and DetailsChild holds an EventDetailsComponent.
     */
    sealed interface Child {
        class ListChild(val component: EventListComponent) : Child
        class DetailsChild(val component: EventDetailsComponent) : Child
    }

}
