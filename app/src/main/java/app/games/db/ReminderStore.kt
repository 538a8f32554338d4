package app.games.db

import app.schedule.model.ReminderEntity
import kotlinx.coroutines.flow.Flow

/**
 * Reminders are looked up by date (start of a UTC day in milliseconds) or by game id;
 * getReminders falls back to 0 when no date is given, so it then returns every reminder.
 */
interface ReminderStore {

    fun getReminders(from: Long = 0L): List<ReminderEntity>

    fun getNotShownRemindersForDay(from: Long): List<ReminderEntity>

    fun saveReminders(reminders: List<ReminderEntity>)

    fun addReminder(reminder: ReminderEntity)

    fun removeReminder(gameId: Long, platformId: Long)

    fun observeReminders(gameId: Long): Flow<List<ReminderEntity>>

    fun getUpcomingReminders(from: Long): List<ReminderEntity>

    fun clear()
}
