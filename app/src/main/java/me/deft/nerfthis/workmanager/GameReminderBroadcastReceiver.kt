/*
 * Handles the scheduled reminder broadcast by loading reminders due now that were not yet shown,
 * notifying once per game, then marking all of them shown. The companion builds the Intent and
 * PendingIntent used to schedule this broadcast. The work runs in a GlobalScope coroutine, so
 * onReceive returns before notifications are posted.
 */
package me.deft.nerfthis.workmanager

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import events.AppEvents
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.deft.nerfthis.reminder.Reminder
import app.reminders.ReminderNotifier
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import reminder.ui.RemindersLocalRepository
import java.util.Date

class GameReminderBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val reminderNotifier: ReminderNotifier by inject()
    private val remindersRepository: RemindersLocalRepository by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // The event is recorded even when context is null and nothing else runs.
        AppEvents.onReminderReceived()
        context ?: return

        GlobalScope.launch {
            val activeReminders = remindersRepository.getNotShownRemindersForDate(Date())
            // Only the first reminder of each game is shown
            val processedGameIds = HashSet<Long>()
            val reminders = ArrayList<Reminder>()
            for (reminder in activeReminders) {
                // add returns false for a game already seen, e.g. reminders for games 5, 5, 7
                // notify only the first 5 and the 7.
                if (processedGameIds.add(reminder.gameId)) {
                    reminders.add(reminder)
                }
            }
            reminderNotifier.showTodayReleaseNotifications(reminders)

            // Marks every loaded reminder, including skipped duplicates, so the same ones are not
            // returned on the next broadcast.
            remindersRepository.markRemindersShown(activeReminders)
        }
    }

    companion object ReminderIntents {
        fun createIntent(context: Context): Intent =
            Intent(context, GameReminderBroadcastReceiver::class.java)

        fun createPendingIntent(context: Context): PendingIntent {
            val intent = createIntent(context)

            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            // With request code 0 and the same Intent, each call returns the same PendingIntent,
            // updating its extras instead of adding another.
            return PendingIntent.getBroadcast(context, 0, intent, flags)
        }
    }
}
