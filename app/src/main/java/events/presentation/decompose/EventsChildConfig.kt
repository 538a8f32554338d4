/*
 * Serializable configurations that key the events stack: the list screen, or details for one event
 * id.
 */
package events.presentation.decompose

import kotlinx.serialization.Serializable

@Serializable
sealed interface EventsChildConfig {
    @Serializable
    data object EventListConfig : EventsChildConfig

    @Serializable
    data class EventDetailsConfig(val eventId: Long) : EventsChildConfig
}
