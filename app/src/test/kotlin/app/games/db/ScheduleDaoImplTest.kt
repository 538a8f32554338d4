/*
 * Checks the schedule, release-date and genre DAOs of GamesDb together, with Platform ids as the
 * filter keys and `now` as the cutoff date. Rows are written inside io blocks, and the LiveData
 * queries are read with await(). await() observes forever and runs the main looper until a value
 * arrives. After each test, endApp() waits for the app's background work to stop and only then is
 * the database closed.
 */
package app.games.db

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.game.model.Platform
import app.schedule.model.Cover
import app.schedule.model.GenreEntity
import app.schedule.model.ReleaseDateEntity
import app.schedule.model.ScheduleEntity
import me.deft.nerfthis.core.db.GamesDb
import me.deft.nerfthis.core.db.io
import me.deft.nerfthis.endApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleDaoImplTest {
    private val db = GamesDb.getInstance(ApplicationProvider.getApplicationContext())

    private val pc = Platform.PcPlatform.id
    private val ps5 = Platform.Ps5Platform.id
    private val now = 1_000_000L

    @After
    fun closeDb() {
        endApp()
        db.close()
    }

    /**
     * Room's LiveData runs its query only while it has an active observer, which is why an empty
     * observer is attached. The loop gives up after 200 rounds of 10 ms, about 2 s, and the
     * observer is never removed.
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever { }
        repeat(200) {
            // Idling runs the tasks posted to the main looper, which is where a LiveData delivers
            // a value posted from another thread.
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun scheduleRoundTripsAndListsGamesByTheirEarliestSelectedDate() {
        val late = ScheduleEntity(1, "Late", Cover(1, "https://c/1", "cl", 10, 20),
            setOf(Platform.PcPlatform, Platform.Ps5Platform), setOf(5L, 6L))
        val soon = ScheduleEntity(2, "Soon", null, null, null)
        val past = ScheduleEntity(3, "Past", null, setOf(Platform.PcPlatform), emptySet())
        val otherPlatform = ScheduleEntity(4, "Other", null, null, null)
        val genres = listOf(GenreEntity(5, "RPG", "u5"), GenreEntity(6, "Action", "u6"))
        io {
            // All three tables are filled inside one Room transaction.
            db.runInTransaction {
                db.scheduleDao.insertAll(listOf(late, soon, past, otherPlatform))
                db.releaseDateDao.insertReleaseDates(
                    listOf(
                        ReleaseDateEntity(1, 0, pc, now + 500),
                        ReleaseDateEntity(1, 0, ps5, now + 300),
                        ReleaseDateEntity(2, 0, pc, now),
                        ReleaseDateEntity(3, 0, pc, now - 1),
                        ReleaseDateEntity(4, 0, Platform.SwitchPlatform.id, now + 1)
                    )
                )
                db.genreDao.saveAll(genres)
            }
        }

        // Each game is placed by its earliest release on the selected platforms. Late has PC at
        // now+500 and PS5 at now+300, so it sorts at now+300. Soon's date is exactly `now` and is
        // kept. Past at now-1 and Other on Switch are left out, which gives soon before late.
        assertEquals(listOf(soon, late), db.scheduleDao.observeByPlatformsAndDate(listOf(pc, ps5), now).await())
        // With PS5 alone, Late still matches through its now+300 date, and Soon, which has only a
        // PC date, drops out.
        assertEquals(listOf(late), db.scheduleDao.observeByPlatformsAndDate(listOf(ps5), now).await())
        // Id 7 has no row and is skipped. The result is sorted because the query's own order is
        // not what is checked.
        assertEquals(genres, io { db.genreDao.findByIds(listOf(6, 5, 7)) }.sortedBy { it.id })

        io { db.scheduleDao.deleteAll() }
        // After deleteAll nothing comes back, even with date 0 as the cutoff.
        assertEquals(emptyList<ScheduleEntity>(), db.scheduleDao.observeByPlatformsAndDate(listOf(pc), 0).await())
    }

    @Test
    fun releaseDatesOfAGameFromTheDateOnOrUndatedOnTheSelectedPlatforms() {
        val upcoming = ReleaseDateEntity(1, 0, pc, now)
        val undated = ReleaseDateEntity(1, 7, ps5, 0)
        io {
            db.releaseDateDao.insertReleaseDates(
                listOf(
                    upcoming, undated,
                    ReleaseDateEntity(1, 0, Platform.SwitchPlatform.id, now),
                    ReleaseDateEntity(1, 2, Platform.XboxOnePlatform.id, now - 1),
                    ReleaseDateEntity(2, 7, pc, 0)
                )
            )
        }

        val found = io {
            // The Switch row is on a platform that is not selected, the Xbox One row is dated
            // now-1, and the last row belongs to game 2. So only the PC row at `now` and the
            // undated PS5 row with time 0 match.
            db.releaseDateDao.getReleaseDates(1, now, listOf(pc, ps5, Platform.XboxOnePlatform.id))
        }
        assertEquals(setOf(upcoming, undated), found.toSet())
    }
}
