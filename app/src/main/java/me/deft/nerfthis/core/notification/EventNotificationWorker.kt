/*
 * Carries an event id and name from scheduleNotification, through WorkManager input data, to
 * doWork, which shows the new-event notification through ReminderNotifier. The input keys are the
 * same FCM field names the messaging service reads, so both sides share one key set.
 */
package me.deft.nerfthis.core.notification

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import me.deft.nerfthis.common.firebase.FirebaseFields
import app.reminders.ReminderNotifier
import java.util.concurrent.TimeUnit

/**
 * A worker for notifying users about new events
 */
class EventNotificationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    override fun doWork(): Result {
        // A missing id reads as the default 0, so a missing id and a zero id both fail the work
        // without a notification.
        val eventId = inputData.getLong(eventIdKey, 0)

        if (eventId == 0L) {
            return Result.failure()
        }

        // A missing name also fails the work.
        val eventName = inputData.getString(eventNameKey)
            ?: return Result.failure()

        val reminderNotifier = ReminderNotifier(applicationContext)
        reminderNotifier.showNewEventNotification(eventName, eventId)

        return Result.success()
    }

    companion object {
        private val eventIdKey = FirebaseFields.FIELD_EVENT_ID
        private val eventNameKey = FirebaseFields.FIELD_EVENT_NAME

        fun getEventIdKey(): String = eventIdKey
        fun getEventNameKey(): String = eventNameKey

        fun scheduleNotification(eventId: Long, eventName: String, delayInMs: Long) {
            val data = Data.Builder()
                .putLong(eventIdKey, eventId)
                .putString(eventNameKey, eventName)
                .build()

            val request = OneTimeWorkRequest.Builder(EventNotificationWorker::class.java)
                .setInputData(data)
                .setInitialDelay(delayInMs, TimeUnit.MILLISECONDS)
                .build()

            // The no-argument getInstance expects WorkManager to be initialized already; the
            // request runs once, after delayInMs milliseconds.
            WorkManager
                .getInstance()
                .enqueue(request)
        }
    }
}
