/*
 * Runs a two-level events screen stack through Decompose, with the list at the bottom and an
 * optional details screen on top. Every change is sent through navigation, and childStack rebuilds
 * the children through childFactory. That stack is exposed as a lifecycle-bound StateFlow, and the
 * true argument lets it handle back presses. The list child gets pushDetails as its callback, so
 * selecting an event appends a details entry, and pop removes it again. The starting stack comes
 * from eventId, read through initialStack.
 */
package events.presentation.decompose

import app.components.createEventDetailsComponent
import app.components.createEventListComponent
import app.core.asStateFlowWithLifecycle
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import koin.component.KoinComponentHolder
import kotlinx.coroutines.flow.StateFlow

class EventsComponentImpl(
    private val componentFactory: KoinComponentHolder,
    eventId: Long?,
    componentContext: ComponentContext
) : EventsComponent, ComponentContext by componentContext {
    /**
     * Every stack change goes through navigation, and childStack follows it.
     */
    private val navigation = StackNavigation<EventsChildConfig>()

    /**
     * initialStack is passed as a lambda, so eventId is read only when childStack calls it.
     */
    override val childStack: StateFlow<ChildStack<*, EventsComponent.Child>> = componentContext.childStack(
        navigation,
        EventsChildConfig.serializer(),
        { initialStack(eventId) },
        "EventsComponent",
        true,
        ::childFactory
    ).asStateFlowWithLifecycle(lifecycle)

    /**
     * Returns true whenever the stack has items, even when the only item is left in place: [List,
     * Details(7)] becomes [List] and returns true, and [List] stays [List] and still returns true.
     */
    override fun pop(): Boolean {
        if (childStack.value.items.isNotEmpty()) {
            navigation.navigate(
                { stack ->
                    if (stack.size > 1) stack.dropLast(1)
                    else stack
                },
                { _, _ -> }
            )
            return true
        }
        return false
    }

    private fun pushDetails(eventId: Long) {
        val details = EventsChildConfig.EventDetailsConfig(eventId)
        navigation.navigate({
            it + details
        }, { _, _ -> })
    }

    /**
     * The list is always the bottom entry, so popping details lands on it. For example, eventId 42
     * gives [EventListConfig, EventDetailsConfig(42)], and null gives [EventListConfig].
     */
    private fun initialStack(eventId: Long?): List<EventsChildConfig> {
        return if (eventId == null) {
            listOf(
                EventsChildConfig.EventListConfig,
            )
        } else {
            listOf(
                EventsChildConfig.EventListConfig,
                EventsChildConfig.EventDetailsConfig(eventId),
            )
        }
    }

    /**
     * EventDetailsConfig maps to DetailsChild and EventListConfig to ListChild, matching the
     * component each holds.
     */
    private fun childFactory(config: EventsChildConfig, context: ComponentContext): EventsComponent.Child {
        // The when is exhaustive over the sealed config type, so adding a config needs a new
        // branch here.
        return when (config) {
            is EventsChildConfig.EventDetailsConfig -> EventsComponent.Child.DetailsChild(
                componentFactory.createEventDetailsComponent(
                    config.eventId,
                    context
                )
            )

            // The list component is given pushDetails as its way to open an event's details.
            EventsChildConfig.EventListConfig -> EventsComponent.Child.ListChild(
                componentFactory.createEventListComponent(
                    { pushDetails(it) },
                    context
                )
            )
        }
    }

}
