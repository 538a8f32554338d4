/*
 * Drives search inside the running MainActivity under Robolectric, against a BackendStub whose url
 * is put into the nerfthis.api.url system property when the test instance is built, before any
 * activity starts. Each test opens search from the Schedule tab's placeholder, types into the
 * search field and then polls with waitFor until the results list or the empty message shows the
 * answer, because the query is handled asynchronously. The view helpers look their views up on
 * every access, and they depend on activity, which only openSearch assigns, so openSearch must run
 * first. tearDown ends the app and stops Koin and the backend, so each test starts a new graph and
 * server.
 */
package me.deft.nerfthis.search2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.deft.nerfthis.R
import me.deft.nerfthis.endApp
import me.deft.nerfthis.presentation.MainActivity
import me.deft.nerfthis.schedule.destination
import me.deft.nerfthis.schedule.startMain
import me.deft.nerfthis.schedule.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStub

/**
 * Search, opened from the Schedule tab's search bar, against the backend stand-in. Native graphics:
 * the container transform's path operations take minutes with the legacy ones.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchFragmentTest {
    /**
     * The property is set here, at construction, so the API client the app builds during startMain
     * reads this server's url.
     */
    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        endApp()
        stopKoin()
        backend.stop()
    }

    private fun openSearch() {
        activity = startMain()
        // The Schedule tab shows only a placeholder, and clicking it navigates to searchFragment;
        // waitFor holds the test until the navigation has really happened.
        activity.findViewById<View>(R.id.searchPlaceHolder)!!.performClick()
        waitFor("search") { activity.destination().destination.id == R.id.searchFragment }
    }

    /**
     * The text is only set here, with no wait, and the fragment reacts to the change, so callers
     * wait for results instead of asserting at once.
     */
    private fun type(query: String) = activity.findViewById<EditText>(R.id.search_view)!!.setText(query)

    private val results get() = activity.findViewById<RecyclerView>(R.id.search_results_recycler_view)!!
    private val emptyMessage get() = activity.findViewById<View>(R.id.empty_message)!!

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so callers
     * first wait until the row exists.
     */
    private fun rowTexts(position: Int): List<String> {
        val row = results.findViewHolderForAdapterPosition(position)!!.itemView
        return listOf(R.id.search_result_name, R.id.search_result_release_date)
            .map { row.findViewById<TextView>(it)!!.text.toString() }
    }

    @Test
    fun aQueryShowsTheMatchingGamesAndATapOpensOneBackReturnsToTheSchedule() {
        openSearch()
        type("starfall")
        // The wait covers the second row's holder as well as the count, so rowTexts(1) finds a row
        // that is laid out.
        waitFor("results") { results.adapter!!.itemCount == 2 && results.findViewHolderForAdapterPosition(1) != null }

        assertEquals(listOf("Starfall Odyssey", "14 March 2030"), rowTexts(0))
        assertEquals(listOf("Starfall Odyssey: Origins", "02 February 2018"), rowTexts(1))
        assertFalse(emptyMessage.isShown)

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("details") { activity.destination().destination.id == R.id.gameDetailsFragment }
        // Tapping the first row passes that game's id, 1001, to the details screen in the
        // open_game_intent argument.
        assertEquals(1001L, activity.destination().arguments!!.getLong("open_game_intent"))

        // Back from the details screen returns to search, and search's own back button then
        // returns to the schedule.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("search again") { activity.destination().destination.id == R.id.searchFragment }
        activity.findViewById<View>(R.id.search_back_button)!!.performClick()
        waitFor("schedule") { activity.destination().destination.id == R.id.schedule }
    }

    @Test
    fun noMatchShowsTheEmptyMessageAndClearingTheFieldHidesIt() {
        openSearch()
        type("zzz")
        waitFor("empty message") { emptyMessage.isShown }
        assertFalse(results.isShown)

        // Clearing the field empties the adapter and hides the empty message, so an empty query is
        // not shown as "no results".
        type("")
        waitFor("cleared") { !emptyMessage.isShown }
        assertEquals(0, results.adapter!!.itemCount)
    }

    @Test
    fun aBackendFailureShowsNoResults() {
        openSearch()
        type("starfall")
        waitFor("results") { results.adapter!!.itemCount == 2 }

        // With the backend stopped, the next query fails, and the failure appears just like a
        // query with no match: the empty message and zero rows.
        backend.stop()
        type("tennis")
        waitFor("empty message") { emptyMessage.isShown }
        assertEquals(0, results.adapter!!.itemCount)
    }
}
