/*
 * Runs RemindersUpdaterWorker against a BackendStub that serves the data file's games plus game
 * 2001, whose past release date is TBD. Each test stores reminders, then runs the worker directly
 * at a chosen local hour by moving the default time zone. It then compares the stored (game id,
 * date, category) triples and the posted notifications. setUp cancels all enqueued work so only
 * these direct runs change reminders. tearDown restores the original time zone and stops the
 * backend and Koin.
 */
package me.deft.nerfthis.workmanager

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import app.settings.data.SettingsRepository
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.reminder.appContext
import me.deft.nerfthis.reminder.notifications
import me.deft.nerfthis.reminder.openedGameId
import me.deft.nerfthis.reminder.reminders
import me.deft.nerfthis.reminder.storeReminder
import me.deft.nerfthis.reminder.title
import me.deft.nerfthis.reminder.utcDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import stubs.backend.BackendData
import stubs.backend.BackendStub
import stubs.backend.DateRecord
import stubs.backend.GameRecord

@RunWith(AndroidJUnit4::class)
class RemindersUpdaterWorkerTest {

    /** The data file's games plus one whose passed release date is still TBD. */
    private val backend = BackendStub.loadData().let {
        // This record is added to the loaded games before the server restarts with the combined
        // data, and its date lies in the past.
        val tbd = GameRecord(id = 2001, name = "Unnamed Sequel", releaseDates = listOf(DateRecord(6, 7, "2024-01-01")))
        BackendStub(BackendData(it.genres, it.games + tbd, it.events)).restart()
    }.also { System.setProperty("nerfthis.api.url", it.url) }

    private val defaultZone = TimeZone.getDefault()

    /**
     * The same names serve to store reminders and to match notification titles back to game ids.
     */
    private val names = mapOf(1001L to "Starfall Odyssey", 1003L to "Iron Tide Tactics", 1013L to "Starfall Odyssey: Origins", 2001L to "Unnamed Sequel")

    @Before
    fun setUp() {
        // Only the runs below: the periodic request App enqueued must not run meanwhile.
        WorkManager.getInstance(appContext).cancelAllWork().result.get()
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(defaultZone)
        backend.stop()
        stopKoin()
    }

    private fun remind(gameId: Long, day: String, category: DateCategory = DateCategory.YEAR_MONTH_DAY) =
        storeReminder(gameId, names.getValue(gameId), utcDay(day), category = category)

    /**
     * Date(0) as the lower bound reads every stored reminder. Mapping to a set of triples makes
     * comparisons ignore order.
     */
    private fun stored() = runBlocking { reminders.getReminders(Date(0)) }
        .map { Triple(it.gameId, it.notifyDate.time, it.dateCategory) }.toSet()

    /** Runs the worker as WorkManager would, at [hour] o'clock local time. */
    private fun runWorkerAtLocalHour(hour: Int): ListenableWorker.Result {
        // Finds the whole-hour GMT offset at which the local hour is now hour.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]
        // floorMod gives 0..23, so the offset lies in -11..12. For example, with hour 15 and UTC
        // hour 20: floorMod(6, 24) - 11 = -5, so the zone is GMT-05:00, where it is 15:00. With
        // UTC hour 2: floorMod(24, 24) - 11 = -11, which is 15:00 on the previous day.
        val offset = Math.floorMod(hour - utcHour + 11, 24) - 11
        // %+03d writes a sign and two digits, giving ids such as GMT-05:00 or GMT+12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        val worker = TestListenableWorkerBuilder<RemindersUpdaterWorker>(appContext)
            .setWorkerFactory(KoinWorkerFactory())
            .build()
        // doWork is called directly on this thread, and Koin's factory supplies the worker's
        // dependencies, so nothing depends on WorkManager scheduling.
        return runBlocking { worker.doWork() }
    }

    @Test
    fun insideDisplayHoursRemindersFollowTheBackendAndChangesAreNotified() {
        remind(1001, "2029-01-01") // moved to 2030-03-14
        remind(1013, "2030-01-01") // the backend says 2018: dropped
        remind(2001, "2031-01-01") // the backend says TBD in 2024: kept and moved
        remind(1003, "2030-09-30", DateCategory.YEAR_Q3) // as the backend says: untouched

        // Hour 15 is inside the display hours, so the worker fetches dates and applies changes.
        assertEquals(ListenableWorker.Result.success(), runWorkerAtLocalHour(15))

        assertEquals(
            setOf(
                Triple(1001L, utcDay("2030-03-14"), DateCategory.YEAR_MONTH_DAY),
                Triple(2001L, utcDay("2024-01-01"), DateCategory.TBD),
                Triple(1003L, utcDay("2030-09-30"), DateCategory.YEAR_Q3)
            ),
            stored()
        )
        // One per changed game plus the group summary; each opens its game.
        assertEquals(4, notifications().size)
        val perGame = notifications().filter { it.title() in names.values }
        // Game 1013, whose reminder is dropped, is notified as well as the two moved games. Game
        // 1003 is unchanged and gets no notification.
        assertEquals(setOf(1001L, 1013L, 2001L), perGame.map { it.contentIntent.openedGameId() }.toSet())
        perGame.forEach { assertEquals(names[it.contentIntent.openedGameId()], it.title()) }
    }

    @Test
    fun withChangeNotificationsOffRemindersMoveWithoutNotifications() {
        // With change notifications turned off in settings, reminders still move to the backend's
        // date.
        GlobalContext.get().get<SettingsRepository>().setReleaseDateNotificationsEnabled(false)
        remind(1001, "2029-01-01")

        runWorkerAtLocalHour(15)

        assertEquals(setOf(Triple(1001L, utcDay("2030-03-14"), DateCategory.YEAR_MONTH_DAY)), stored())
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun withTheBackendDownOrOutsideDisplayHoursNothingChanges() {
        remind(1001, "2029-01-01")
        remind(1013, "2030-01-01")
        val before = stored()

        // At 3 o'clock local time the worker still reports success but leaves every reminder as it
        // was.
        assertEquals(ListenableWorker.Result.success(), runWorkerAtLocalHour(3))
        assertEquals(before, stored())

        backend.stop()
        // With the backend stopped, the worker also returns success, changes nothing and posts no
        // notification.
        assertEquals(ListenableWorker.Result.success(), runWorkerAtLocalHour(15))
        assertEquals(before, stored())
        assertTrue(notifications().isEmpty())
    }
}
