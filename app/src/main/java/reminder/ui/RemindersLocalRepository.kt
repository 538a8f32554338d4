/*
 * Reads and writes reminders through the ReminderDao of GamesDb, converting between ReminderEntity
 * rows and Reminder models with the ui mapping helpers. Each suspend method switches to
 * Dispatchers.IO before touching the DAO, so callers can invoke them from the main thread.
 * Multi-row writes run inside runInTransaction so they commit as one unit. observeGameReminders
 * wraps the DAO's flow so that each emitted list is mapped when it is collected.
 */
package reminder.ui

import app.game.model.Platform
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import me.deft.nerfthis.core.db.GamesDb
import me.deft.nerfthis.model.Image
import me.deft.nerfthis.model.ReleaseDate
import me.deft.nerfthis.reminder.Reminder
import app.schedule.model.ReminderEntity
import ui.toCover
import ui.toReminder
import ui.toReminderEntity
import ui.utcDayStartMillis

class RemindersLocalRepository(private val db: GamesDb) {

    suspend fun getAllReminders(): List<Reminder> =
        withContext(Dispatchers.IO) { db.getReminderDao().getReminders().map { it.toReminder() } }

    /**
     * The date is turned into a day timestamp with utcDayStartMillis and handed to the DAO's
     * upcoming query; the next two methods build the same timestamp and differ only in which DAO
     * query they call.
     */
    suspend fun getNotShownReminders(date: Date): List<Reminder> = withContext(Dispatchers.IO) {
        val timestamp = date.utcDayStartMillis()
        db.getReminderDao().getUpcomingReminders(timestamp).map { it.toReminder() }
    }

    suspend fun getNotShownRemindersForDate(date: Date): List<Reminder> = withContext(Dispatchers.IO) {
        val timestamp = date.utcDayStartMillis()
        db.getReminderDao().getNotShownRemindersForDay(timestamp).map { it.toReminder() }
    }

    suspend fun getReminders(date: Date): List<Reminder> = withContext(Dispatchers.IO) {
        val timestamp = date.utcDayStartMillis()
        db.getReminderDao().getReminders(timestamp).map { it.toReminder() }
    }

    suspend fun markRemindersShown(reminders: List<Reminder>) {
        withContext(Dispatchers.IO) {
            // Each reminder is written back with isShown true through addReminder; the shared
            // transaction makes the whole list commit together, so an exception part way marks
            // none of them.
            db.runInTransaction(Runnable {
                for (reminder in reminders) {
                    val shownReminder = reminder.copy(isShown = true)
                    db.getReminderDao().addReminder(shownReminder.toReminderEntity())
                }
            })
        }
    }

    /**
     * Nothing is read until the returned flow is collected.
     */
    fun observeGameReminders(gameId: Long): Flow<List<Reminder>> =
        ReminderFlow(db.getReminderDao().observeReminders(gameId))

    /**
     * Converts each emitted list of ReminderEntity to Reminder as it arrives. Each collect call
     * starts its own collection of the DAO flow, on the collector's context.
     */
    private class ReminderFlow(private val flow: Flow<List<ReminderEntity>>) : Flow<List<Reminder>> {
        override suspend fun collect(collector: FlowCollector<List<Reminder>>) {
            flow.collect(ReminderFlowCollector(collector))
        }

        private class ReminderFlowCollector(private val collector: FlowCollector<List<Reminder>>) :
            FlowCollector<List<ReminderEntity>> {
            override suspend fun emit(value: List<ReminderEntity>) = collector.emit(value.map { it.toReminder() })
        }
    }

    suspend fun removeReminder(gameId: Long, platform: Platform, date: Int) {
        withContext(Dispatchers.IO) {
            db.runInTransaction(Runnable {
                db.getReminderDao().removeReminder(gameId, platform.id)
            })
        }
    }

    suspend fun replaceAllReminders(reminders: List<Reminder>) {
        withContext(Dispatchers.IO) {
            // Clear and save share one transaction, so if saving throws, the clear is rolled back
            // and the old reminders stay.
            db.runInTransaction(Runnable {
                val reminderDao = db.getReminderDao()
                reminderDao.clear() // clear table for new reminders
                reminderDao.saveReminders(reminders.map { it.toReminderEntity() })
            })
        }
    }

    suspend fun setGameReminder(releaseDate: ReleaseDate, name: String, cover: Image?) {
        withContext(Dispatchers.IO) {
            // Builds a new entity from the release date. A null cover is stored as null, and any
            // constructor argument not passed takes the ReminderEntity default.
            val reminder = ReminderEntity(
                releaseDate.gameId,
                releaseDate.platform.id,
                releaseDate.dateMilliseconds,
                releaseDate.category,
                cover?.toCover(releaseDate.gameId),
                name
            )
            db.getReminderDao().addReminder(reminder)
        }
    }

    suspend fun updateGameReminder(reminder: Reminder, date: ReleaseDate) {
        withContext(Dispatchers.IO) {
            // Keeps the existing reminder's game, platform, cover, name and shown flag, and takes
            // only the date and category from the new release date before writing through
            // addReminder.
            val updated = ReminderEntity(
                reminder.gameId,
                reminder.platform.id,
                date.dateMilliseconds,
                date.category,
                reminder.cover?.toCover(),
                reminder.name,
                reminder.isShown
            )
            db.getReminderDao().addReminder(updated)
        }
    }
}
