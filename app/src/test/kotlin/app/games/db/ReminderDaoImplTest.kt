/*
 * Checks the reminder DAO of GamesDb under Robolectric by writing rows inside io blocks and
 * reading them back through suspend queries and through the Flow from observeReminders. The
 * reminder() builder fixes every column except game id and date, so each test varies only what its
 * query filters on. All dates are epoch milliseconds counted in whole days from `from`, and the
 * database is closed after each test.
 */
package app.games.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.schedule.model.Cover
import app.schedule.model.ReminderEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.core.db.GamesDb
import me.deft.nerfthis.core.db.io
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderDaoImplTest {
    private val db = GamesDb.getInstance(ApplicationProvider.getApplicationContext())
    private val dao = db.getReminderDao()

    /**
     * One day in milliseconds, so `from` is 100 × 86,400,000 = 8,640,000,000 ms, which falls on a
     * UTC day boundary.
     */
    private val day = 86_400_000L
    private val from = 100 * day

    private fun reminder(
        gameId: Long,
        date: Long,
        category: DateCategory = DateCategory.YEAR_MONTH_DAY,
        shown: Boolean = false,
        platform: Long = 6
    ) = ReminderEntity(gameId, platform, date, category, null, "Game $gameId", shown)

    @After
    fun closeDb() = db.close()

    @Test
    fun remindersRoundTripThroughTheDao() {
        val withCover = ReminderEntity(
            1, 48, from, DateCategory.YEAR_Q2, Cover(1, "https://img/1.jpg", "c1", 90, 120), "One", true
        )
        // The cover keeps its first two fields and has nulls in the last three, which checks that
        // those nullable cover columns read back as null.
        val coverWithoutSizes = reminder(1, from + day, platform = 6)
            .copy(cover = Cover(1, "https://img/2.jpg", null, null, null))
        io {
            dao.addReminder(withCover)
            dao.saveReminders(listOf(coverWithoutSizes, reminder(2, from)))
        }

        // Only game 1's two rows come back, in this order, and game 2's row is left out.
        assertEquals(listOf(withCover, coverWithoutSizes), runBlocking { dao.observeReminders(1).first() })
        assertEquals(3, io { dao.getReminders() }.size)

        // Saving the same game and platform again replaces the row.
        io { dao.addReminder(withCover.copy(name = "Renamed")) }
        assertEquals("Renamed", io { dao.getReminders() }.first { it.platformId == 48L }.name)

        // Removal takes a game id and a platform id, so only the platform-48 row of game 1 goes
        // and its platform-6 row stays.
        io { dao.removeReminder(1, 48) }
        assertEquals(listOf(coverWithoutSizes), runBlocking { dao.observeReminders(1).first() })

        io { dao.clear() }
        assertEquals(emptyList<ReminderEntity>(), io { dao.getReminders() })
    }

    @Test
    fun getRemindersKeepsDatesFromTheDayOnAndUndatedOnes() {
        val earlierTbd = reminder(1, from - 5 * day, DateCategory.TBD)
        val later = reminder(2, from + day)
        val today = reminder(3, from, shown = true)
        // Game 4 sits one millisecond before the day starts, so the query must drop it. The TBD
        // row is five days earlier but is kept because it is undated.
        io { dao.saveReminders(listOf(reminder(4, from - 1), earlierTbd, later, today)) }

        // For these three rows the result runs from the latest date down to the earliest, and the
        // shown flag on `today` does not exclude it.
        assertEquals(listOf(later, today, earlierTbd), io { dao.getReminders(from) })
    }

    @Test
    fun snapshotHoldsTheDaysUnshownRemindersAndUpcomingHasNoEnd() {
        val start = reminder(1, from)
        // from + 86,399,999 is the day's last millisecond and still counts as that day, while game
        // 3 at from + day falls on the next day.
        val lastMilli = reminder(2, from + day - 1)
        io {
            dao.saveReminders(
                listOf(start, lastMilli, reminder(3, from + day), reminder(4, from, shown = true), reminder(5, from - 1))
            )
        }

        // Game 3 is on the next day, game 4 is already shown and game 5 is before the day, so only
        // 1 and 2 remain.
        assertEquals(setOf(1L, 2L), io { dao.getNotShownRemindersForDay(from) }.map { it.gameId }.toSet())
        // The upcoming query keeps game 3 on the next day, so it has no end date. Like the day
        // query, it drops shown game 4 and earlier game 5.
        assertEquals(setOf(1L, 2L, 3L), io { dao.getUpcomingReminders(from) }.map { it.gameId }.toSet())
    }
}
