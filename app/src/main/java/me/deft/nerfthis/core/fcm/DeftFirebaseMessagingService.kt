/*
 * Handles incoming Firebase Cloud Messaging data messages: when a message carries both an event id
 * and an event name, it hands them to EventNotificationWorker, which shows the new-event
 * notification after a delay computed from the current time.
 */
package me.deft.nerfthis.core.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import me.deft.nerfthis.common.firebase.FirebaseFields
import me.deft.nerfthis.core.notification.EventNotificationWorker
import ui.hoursFromTenMillis
import java.util.Date
import kotlin.coroutines.CoroutineContext

class DeftFirebaseMessagingService : FirebaseMessagingService(), CoroutineScope {
    /**
     * The scope's context is only the supervisor job, with no dispatcher of its own.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob

    private val supervisorJob = SupervisorJob()

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
                // A non-numeric id makes toLong throw, which the catch below swallows, so no
                // notification is scheduled.
                val eventId = remoteMessage.data[FirebaseFields.FIELD_EVENT_ID]?.toLong()
                val eventName = remoteMessage.data[FirebaseFields.FIELD_EVENT_NAME]

                if (
                    eventId != null &&
                    eventName != null
                ) {
                    EventNotificationWorker.scheduleNotification(
                        eventId = eventId,
                        eventName = eventName,
                        delayInMs = Date().hoursFromTenMillis()
                    )
                }
        } catch (exception: Exception) {
            // ignore
        }
    }
}
