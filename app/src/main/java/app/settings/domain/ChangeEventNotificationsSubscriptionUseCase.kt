package app.settings.domain

import app.settings.data.SettingsRepository
import com.google.firebase.messaging.FirebaseMessaging
import me.deft.nerfthis.common.firebase.FirebaseTopics

/**
 * Stores the choice and (un)subscribes the push topic of new events.
 */
class ChangeEventNotificationsSubscriptionUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(enabled: Boolean) {
        settingsRepository.setEventNotificationsEnabled(enabled)

        val messaging = try {
            FirebaseMessaging.getInstance()
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this process (no default FirebaseApp): no topic to change.
            return
        }
        val topic = FirebaseTopics.FIREBASE_TOPIC_EVENT_NOTIFICATIONS
        if (enabled) messaging.subscribeToTopic(topic) else messaging.unsubscribeFromTopic(topic)
    }
}
