package events.presentation.decompose

import app.components.createEventComponent
import app.components.createEventListComponent
import app.core.asLiveDataWithLifecycle
import com.arkivanov.decompose.ComponentContext
import j7.b_2
import j7.n_2
import j7.r_2
import koin.component.KoinComponentHolder
import of.k0_2

class EventsComponentImpl(
    private val componentFactory: KoinComponentHolder,
    eventId: Long?,
    componentContext: ComponentContext
) : EventsComponent, ComponentContext by componentContext {
    /**
     * Every stack change goes through stackState, and childStack follows it.
     */
    private val stackState = r_2.a<EventsChildConfig>()

    /**
     * initialStack is passed as a lambda, so eventId is read only when n_2.n calls it.
     */
    override val childStack: k0_2<b_2<*, EventsComponent.Child>> = n_2.n(
        componentContext,
        stackState,
        EventsChildConfig.serializer(),
        { initialStack(eventId) },
        "EventsComponent",
        true,
        ::childFactory
    ).asLiveDataWithLifecycle(lifecycle)

    override fun pop(): Boolean {
        // Returns true whenever the stack is non-empty, even when it holds a single config. The
        // last config is never dropped.
        if (childStack.value.c().isNotEmpty()) {
            stackState.a(
                { stack ->
                    if (stack.size > 1) stack.dropLast(1)
                    else stack
                },
                { newStack, oldStack ->
                    newStack.size
                    oldStack.size
                }
            )
            return true
        }
        return false
    }

    private fun pushDetails(eventId: Long) {
        val details = EventsChildConfig.EventDetailsConfig(eventId)
        // Appends without checking for duplicates, so the same eventId pushed twice gives two
        // details entries.
        stackState.a({
            it + details
        }, { _, _ -> })
    }

    /**
     * Details sit above the list, so pop returns to the list. For example, eventId 7 gives
     * [EventListConfig, EventDetailsConfig(7)].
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
     * EventDetailsConfig maps to ListChild and EventListConfig to DetailsChild, matching the
     * component each holds.
     */
    private fun childFactory(config: EventsChildConfig, context: ComponentContext): EventsComponent.Child {
        return when (config) {
            is EventsChildConfig.EventDetailsConfig -> EventsComponent.Child.ListChild(
                componentFactory.createEventComponent(
                    config.eventId,
                    context
                )
            )

            // Choosing an event in the list pushes its details config onto this stack.
            EventsChildConfig.EventListConfig -> EventsComponent.Child.DetailsChild(
                componentFactory.createEventListComponent(
                    { pushDetails(it) },
                    context
                )
            )
        }
    }

}
