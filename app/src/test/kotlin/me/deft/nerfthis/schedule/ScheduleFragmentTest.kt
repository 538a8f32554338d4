/*
 * Checks the Schedule tab, which the main activity shows without any tab selection, against the
 * backend stub. The tests cover the game rows and their fields, opening a game, paging through a
 * 45-game backend, reloading when platforms are disabled in SettingsRepository, and the retry
 * snackbar while the backend is down. The helpers waitFor, pagedBackend, startMain and destination
 * are internal and therefore visible to other tests in the module. tearDown ends the activity,
 * stops Koin and stops whichever backend the field holds at that point.
 */
package me.deft.nerfthis.schedule

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.game.model.Platform
import app.schedule.ScheduleAdapter
import app.settings.data.SettingsRepository
import me.deft.nerfthis.R
import me.deft.nerfthis.endApp
import me.deft.nerfthis.launchMainActivity
import me.deft.nerfthis.presentation.MainActivity
import me.deft.nerfthis.schedule.ui.PlatformsViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendData
import stubs.backend.BackendStub
import stubs.backend.DateRecord
import stubs.backend.GameRecord
import java.time.Duration
import java.time.LocalDate

/** Runs the main looper until [condition] holds; the backend answers on other threads. */
internal fun waitFor(what: String, condition: () -> Boolean) {
    // Up to 300 rounds: each advances the main looper's clock by 50 ms and sleeps 30 ms so network
    // threads can deliver, about nine seconds of real sleep in all.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(30)
    }
    throw AssertionError("timed out waiting for $what")
}

/** A stand-in with 45 games on PC, game n released on day n of 2030: two full pages and five. */
internal fun pagedBackend(): BackendStub = BackendStub(
    BackendData(games = (1..45L).map {
        // plusDays(n) from the first of January puts game n on day n + 1 of the year; 6 is the PC
        // platform id in the date record.
        GameRecord(it, "Game $it", releaseDates = listOf(DateRecord(6, 0, "${LocalDate.of(2030, 1, 1).plusDays(it)}")))
    }),
    0
).restart().also { System.setProperty("nerfthis.api.url", it.url) }

internal fun startMain(): MainActivity = launchMainActivity().get()

/**
 * The current back stack entry, read for both its destination and its arguments; !! throws if the
 * stack is empty.
 */
internal fun MainActivity.destination() = findNavController(R.id.navigation_controller_fragment).currentBackStackEntry!!

/** The Schedule tab from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {
    /**
     * A var because the paging test swaps in pagedBackend; tearDown stops whichever stub is
     * current.
     */
    private var backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }

    @After
    fun tearDown() {
        endApp()
        stopKoin()
        backend.stop()
    }

    /**
     * Reads the adapter's games list instead of the views, so counts include rows not yet laid
     * out.
     */
    private fun names(list: RecyclerView) = (list.adapter as ScheduleAdapter).games.map { it.name }

    private fun MainActivity.list() = findViewById<RecyclerView>(R.id.schedule_recyclerview)!!

    @Test
    fun listsTheUpcomingGamesAndATapOpensTheGame() {
        val activity = startMain()
        val list = activity.list()
        waitFor("games") { names(list).isNotEmpty() }

        // The default stub data yields eleven upcoming games.
        assertEquals(11, names(list).size)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        fun text(id: Int) = row.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Hollow Crown Saga", text(R.id.schedule_name))
        // Its PS4 release is past: the PS5 date is shown, with the PS5 icon only.
        assertEquals("20 January 2030", text(R.id.schedule_release_date))
        assertEquals("Role-playing (RPG), Adventure", text(R.id.schedule_genres))
        // The platforms group has one child: only the platform whose date is shown gets an icon.
        assertEquals(1, row.findViewById<PlatformsViewGroup>(R.id.schedule_platforms)!!.childCount)

        row.performClick()
        waitFor("details") { activity.destination().destination.id == R.id.gameDetailsFragment }
        // Row 0's game id must reach the details destination as open_game_intent.
        assertEquals(1007L, activity.destination().arguments!!.getLong("open_game_intent"))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilThereIsNoMore() {
        backend.stop()
        backend = pagedBackend()
        val activity = startMain()
        val list = activity.list()
        // The first page holds 20 games.
        waitFor("first page") { names(list).size == 20 }
        // The next page waits for the end of the list to come near.
        Thread.sleep(1500)
        waitFor("a moment") { true }
        // After the pause the count is still 20: no second page is fetched without the end of the
        // list nearing.
        assertEquals(20, names(list).size)

        // Two scroll events before the page has come ask for it once, so no game is skipped.
        val schedule = activity.supportFragmentManager.findFragmentById(R.id.navigation_controller_fragment)!!
            .childFragmentManager.primaryNavigationFragment as ScheduleFragment
        // The same call twice in a row; reaching exactly 40, and later 45, shows that only one
        // page was fetched.
        repeat(2) { schedule.viewModel.loadMoreIfNeeded(20, 19) }
        waitFor("second page") { names(list).size == 40 }
        list.scrollToPosition(39)
        // The third page holds the remaining five games.
        waitFor("last page") { names(list).size == 45 }
        list.scrollToPosition(44)
        // With no more pages, the adapter's item count equals the 45 games, with no extra loading
        // row.
        waitFor("no loading row") { list.adapter!!.itemCount == 45 }
    }

    @Test
    fun aPlatformChangeReloadsTheList() {
        // Every platform except PC and Switch is disabled before the app starts, so the first load
        // already filters by these two.
        val settings = GlobalContext.get().get<SettingsRepository>()
        (Platform.all - Platform.PcPlatform - Platform.SwitchPlatform).forEach { settings.setEnabled(it, false) }
        val list = startMain().list()
        waitFor("games") { names(list).isNotEmpty() }
        assertEquals("Starfall Odyssey", names(list)[0])

        // Disabling PC while the list is shown must trigger a reload that leaves only the Switch
        // games.
        settings.setEnabled(Platform.PcPlatform, false)
        waitFor("Switch games") { names(list) == listOf("Lantern Keepers", "Tiny Tennis Tour") }
    }

    @Test
    fun showsARetrySnackbarWhileTheBackendIsDown() {
        // Stopped before start, so the first load fails and the snackbar appears.
        backend.stop()
        val activity = startMain()
        var retry: View? = null
        // The snackbar action is looked up by its Material library id on every round, because it
        // only exists once the snackbar is shown.
        waitFor("retry") {
            retry = activity.findViewById(com.google.android.material.R.id.snackbar_action)
            retry?.isShown == true
        }
        assertEquals(activity.getString(R.string.schedule_error_snacbar_retry_btn), (retry as TextView).text.toString())

        backend.restart()
        // Clicking the action after the restart reloads the full list of eleven games.
        retry!!.performClick()
        waitFor("games") { names(activity.list()).size == 11 }
    }
}
