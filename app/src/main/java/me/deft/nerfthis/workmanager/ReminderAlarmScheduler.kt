/*
 * Computes the first trigger time, which is the day start plus ten hours, or the same time a day
 * later if that has passed, and registers a repeating alarm that fires
 * GameReminderBroadcastReceiver's PendingIntent.
 */
package me.deft.nerfthis.workmanager

import android.app.AlarmManager
import android.content.Context
import ui.localDayStartMillis
import java.util.Date
import java.util.concurrent.TimeUnit

class ReminderAlarmScheduler {

    fun scheduleRepeating(params: ScheduleParams) {
        val currentDate = Date()
        // 10:00 of the current day, moved to the next day if already past.
        val alarmTime = currentDate.localDayStartMillis() +
                TimeUnit.HOURS.toMillis(10)
        // At 11:30, the 10:00 value is already in the past, so the first alarm goes to 10:00
        // tomorrow.
        val scheduledAlarmTime = if (alarmTime < currentDate.time) {
            alarmTime + TimeUnit.DAYS.toMillis(1)
        } else {
            alarmTime
        }

        with(params.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager) {
            // RTC fires by wall-clock time without waking the device; the interval comes unchecked
            // from the caller.
            setRepeating(
                AlarmManager.RTC,
                scheduledAlarmTime,
                params.updateInterval,
                GameReminderBroadcastReceiver.createPendingIntent(params.context)
            )
        }
    }

    data class ScheduleParams(val context: Context, val updateInterval: Long)

}
