package app.games.db

import app.schedule.model.ReminderEntity
import of.d_2

/**
 * Reminders are looked up by game id; getReminders falls back to 0 when no id is given.
 */
interface ReminderStore {

    fun getReminders(gameId: Long = 0L): List<ReminderEntity>

    fun getRemindersSnapshot(gameId: Long): List<ReminderEntity>

    fun saveReminders(reminders: List<ReminderEntity>)

    fun addReminder(reminder: ReminderEntity)

    fun rescheduleReminder(reminderId: Long, newNotifyAtMillis: Long)

    fun observeReminders(gameId: Long): d_2<List<ReminderEntity>>

    fun getUpcomingReminders(nowMillis: Long): List<ReminderEntity>

    fun clear()
}
