/*
 * Checks the daily release-reminder broadcast and the boot receiver under Robolectric, using
 * shared helpers from the reminder package to store reminders, read posted notifications and poll.
 * The first test sends GameReminderBroadcastReceiver's intent twice. It checks the notifications
 * posted, that reminders are marked shown, and the ReminderStats log lines. The second test checks
 * that a boot broadcast schedules the daily repeating alarm again. tearDown stops Koin so the next
 * test gets a fresh graph.
 */
package me.deft.nerfthis.workmanager

import android.app.AlarmManager
import android.app.Notification
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.game.model.Platform
import java.util.Date
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.reminder.appContext
import me.deft.nerfthis.reminder.notifications
import me.deft.nerfthis.reminder.openedGameId
import me.deft.nerfthis.reminder.reminders
import me.deft.nerfthis.reminder.storeReminder
import me.deft.nerfthis.reminder.title
import me.deft.nerfthis.reminder.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ui.utcDayStartMillis

@RunWith(AndroidJUnit4::class)
class GameReminderBroadcastReceiverTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Lists today's reminders not yet shown. The receiver marks the ones it notifies as shown, so
     * an empty list signals the first run has finished.
     */
    private fun notShownToday() = runBlocking { reminders.getNotShownRemindersForDate(Date()) }

    @Test
    fun todaysReleasesAreNotifiedOncePerGameAndMarkedShown() {
        // Reminders are stored at UTC day start. today + 86_400_000 is exactly one day later, so
        // that reminder falls outside today and must not be notified.
        val today = Date().utcDayStartMillis()
        // The same game on two platforms gives two reminders but only one notification.
        storeReminder(1001, "Starfall Odyssey", today, Platform.PcPlatform)
        storeReminder(1001, "Starfall Odyssey", today, Platform.Ps5Platform)
        storeReminder(1003, "Iron Tide Tactics", today)
        storeReminder(1005, "Neon Drift Racing", today + 86_400_000L) // tomorrow

        appContext.sendBroadcast(GameReminderBroadcastReceiver.createIntent(appContext))
        waitUntil { notShownToday().isEmpty() }

        // One per game plus the group summary.
        assertEquals(3, notifications().size)
        val perGame = notifications().filter { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
        assertEquals(setOf("Starfall Odyssey", "Iron Tide Tactics"), perGame.map { it.title() }.toSet())
        perGame.forEach { assertEquals(if (it.title() == "Iron Tide Tactics") 1003L else 1001L, it.contentIntent.openedGameId()) }

        // A second alarm on the same day finds nothing left to notify.
        appContext.sendBroadcast(GameReminderBroadcastReceiver.createIntent(appContext))
        // The second run changes no stored data, so its end is detected by the second
        // ReminderStats log line instead.
        waitUntil { ShadowLog.getLogsForTag("ReminderStats").size == 2 }
        assertEquals(3, notifications().size)
        // The notifier's own count: two games the first time (not three reminders), none the second.
        assertEquals(
            listOf("Releases notified today: 2", "Releases notified today: 0"),
            ShadowLog.getLogsForTag("ReminderStats").map { it.msg }
        )
    }

    @Test
    fun bootSchedulesTheDailyAlarmAgain() {
        val alarmManager = appContext.getSystemService(AlarmManager::class.java)!!
        // Cancels the alarm scheduled at startup, so the assertion below sees only the alarm the
        // boot receiver puts back.
        alarmManager.cancel(GameReminderBroadcastReceiver.createPendingIntent(appContext))
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())

        SystemStartBroadcastReceiver().onReceive(appContext, Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarm = shadowOf(alarmManager).scheduledAlarms.single()
        // The alarm repeats every 86_400_000 ms, one day, fires the receiver's own PendingIntent,
        // and first triggers no earlier than now.
        assertEquals(86_400_000L, alarm.interval)
        assertEquals(GameReminderBroadcastReceiver.createPendingIntent(appContext), alarm.operation)
        assertTrue(alarm.triggerAtTime >= System.currentTimeMillis())
    }
}
