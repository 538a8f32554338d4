package me.deft.nerfthis.workmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import me.deft.nerfthis.common.MILLISECONDS_1_DAY

class SystemStartBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val alarmScheduler = ReminderAlarmScheduler()
        // Repeats daily; AlarmManager alarms do not survive a reboot, so they are set again here.
        alarmScheduler.scheduleRepeating(
            ReminderAlarmScheduler.ScheduleParams(
                context!!,
                updateInterval = MILLISECONDS_1_DAY
            )
        )
    }

}
