/*
 * Drives a push message through DeftFirebaseMessagingService.onMessageReceived into a scheduled
 * EventNotificationWorker. It then checks the posted notification and that its content intent
 * opens the event in the running app. setUp installs a test WorkManager with the synchronous
 * executor and the Koin worker factory. The enqueued work therefore runs on the test thread once
 * runScheduledWork marks its initial delay met. A second test feeds malformed payloads and a bare
 * worker request, and expects either no work or a FAILED worker with no notification.
 */
package me.deft.nerfthis.core.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.google.firebase.messaging.RemoteMessage
import me.deft.nerfthis.R
import me.deft.nerfthis.core.notification.EventNotificationWorker
import me.deft.nerfthis.events2.presentation.ui.awaitText
import me.deft.nerfthis.endAppRule
import me.deft.nerfthis.launchMainScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** New-event push: message -> EventNotificationWorker -> notification -> the event in the Events tab. */
@RunWith(AndroidJUnit4::class)
class DeftFirebaseMessagingServiceTest {
    /**
     * Order 0 wraps the compose rule; the lambda given to endAppRule stops the backend.
     */
    @get:Rule(order = 0)
    val endApp = endAppRule { backend.stop() }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The stub's url is written to the nerfthis.api.url system property as the field is
     * initialised, before any rule or test body runs.
     */
    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }
    /**
     * A getter, so each use fetches the instance configured in setUp instead of one captured
     * earlier.
     */
    private val workManager get() = WorkManager.getInstance(context)

    @Before
    fun setUp() {
        // The app's own worker factory (Koin), with work run on the calling thread.
        val configuration = Configuration.Builder()
            .setExecutor(SynchronousExecutor())
            .setWorkerFactory(KoinWorkerFactory())
            .build()
        WorkManagerTestInitHelper.initializeTestWorkManager(context, configuration)
    }

    /**
     * Builds a RemoteMessage carrying only the given data pairs and hands it straight to a new
     * service instance.
     */
    private fun receive(vararg data: Pair<String, String>) =
        DeftFirebaseMessagingService().onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    /** Lets the scheduled notification work run now instead of after its delay. */
    private fun runScheduledWork(): List<WorkInfo> {
        val tag = EventNotificationWorker::class.java.name
        // Work is found by the worker's class name, which WorkManager adds as a tag to requests
        // built for that class; getTestDriver returns null unless the test WorkManager was
        // initialised, so the !! fails first.
        workManager.getWorkInfosByTag(tag).get().forEach {
            WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(it.id)
        }
        // Queried again so the returned states reflect the runs just triggered; with the
        // synchronous executor they are already final.
        return workManager.getWorkInfosByTag(tag).get()
    }

    private fun notifications() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun messageLeadsToANotificationThatOpensTheEvent() {
        receive("event_id" to "3", "event_name" to "Indie Spotlight 2031")
        // Exactly one request must have been scheduled for the message, and it must have
        // succeeded.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), runScheduledWork().map { it.state })

        val notification = notifications().single()
        assertEquals("Indie Spotlight 2031 is coming up", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(context.getString(R.string.channel_id_new_event), notification.channelId)

        // The intent the notification would fire is relaunched into the main activity, as tapping
        // it would.
        val intent = shadowOf(notification.contentIntent).savedIntent
        val scenario = launchMainScenario(intent)
        compose.awaitText("Iron Tide Tactics")
        compose.awaitText("Indie Spotlight 2031")

        // The details sit above the list: back shows the list.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.awaitText("Summer Game Showcase 2030")
        scenario.onActivity {
            // The Events tab must be the current destination, showing that the details sat on top
            // of it.
            assertEquals(R.id.events, it.findNavController(R.id.navigation_controller_fragment).currentDestination!!.id)
        }
    }

    @Test
    fun badOrMissingFieldsPostNothing() {
        // A non-numeric id, then each field missing on its own: none of the three may schedule
        // work.
        receive("event_id" to "three", "event_name" to "Indie Spotlight 2031")
        receive("event_id" to "3")
        receive("event_name" to "Indie Spotlight 2031")
        assertTrue(runScheduledWork().isEmpty())

        // The worker itself drops a request without an event id.
        val request = OneTimeWorkRequestBuilder<EventNotificationWorker>()
            .setInputData(workDataOf("event_name" to "Indie Spotlight 2031"))
            .build()
        // result.get() waits for the enqueue; with the synchronous executor the worker has already
        // run by then.
        workManager.enqueue(request).result.get()
        assertEquals(WorkInfo.State.FAILED, workManager.getWorkInfoById(request.id).get()!!.state)
        // The FAILED worker must also have posted nothing.
        assertTrue(notifications().isEmpty())
    }
}
