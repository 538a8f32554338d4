/*
 * Drives the Reminders tab of the main activity. Reminders are stored through the shared helpers,
 * the tab is selected in the bottom navigation, and the RecyclerView, the empty message, the tap
 * into game details and the date header decoration are checked. GetRemindersUseCase is also
 * fetched from Koin and called directly to check its deduplication. tearDown ends the activity,
 * stops the backend and stops Koin, so the next test starts with a new container.
 */
package me.deft.nerfthis.reminder

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.game.model.Platform
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Date
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.R
import me.deft.nerfthis.endApp
import me.deft.nerfthis.launchMainActivity
import me.deft.nerfthis.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import reminder.decoration.DateHeaderDecoration
import stubs.backend.BackendStub
import ui.utcDayStartMillis

@RunWith(AndroidJUnit4::class)
class RemindersFragmentTest {

    /** The main screen's other tabs and the details screen read the backend. */
    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }

    @After
    fun tearDown() {
        endApp()
        backend.stop()
        // Koin is stopped last, after the activity has ended.
        stopKoin()
    }

    /** Starts the app's main screen and taps the Reminders tab in the bottom navigation. */
    private fun openRemindersTab(): MainActivity {
        val activity = launchMainActivity().get()
        // The tab id is the graph destination whose fragment class is RemindersFragment; first
        // throws if no destination matches.
        val remindersTab = activity.findNavController(R.id.navigation_controller_fragment).graph
            .first { (it as? FragmentNavigator.Destination)?.className == RemindersFragment::class.java.name }.id
        activity.findViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation)!!.selectedItemId = remindersTab
        // Idling the main looper lets navigation and the fragment's start complete before views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun storedRemindersFromTodayOnAreListedInDateOrderAndATapOpensDetails() {
        // today is the start of the current UTC day; a reminder on that day is listed, and one a
        // day earlier is not.
        val today = Date().utcDayStartMillis()
        storeReminder(1003, "Iron Tide Tactics", utcDay("2030-09-30"))
        storeReminder(1001, "Starfall Odyssey", today)
        storeReminder(1013, "Starfall Odyssey: Origins", today - 86_400_000L) // yesterday: not listed

        val activity = openRemindersTab()
        val list = activity.findViewById<RecyclerView>(R.id.reminders_recycler_view)!!
        // Exactly two rows, so the reminder from the day before must have been filtered out.
        waitUntil { list.childCount == 2 }

        val names = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.item_reminder_name)!!.text.toString() }
        // Today's reminder comes first although it was stored second, so rows are ordered by date
        // rather than by insertion.
        assertEquals(listOf("Starfall Odyssey", "Iron Tide Tactics"), names)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reminders_empty_message)!!.visibility)

        // Row 1 is the later reminder, game 1003, whose id must reach the details destination.
        list.getChildAt(1).performClick()
        val navController = activity.findNavController(R.id.navigation_controller_fragment)
        waitUntil { navController.currentDestination?.id == R.id.gameDetailsFragment }
        assertEquals(1003L, navController.currentBackStackEntry!!.arguments!!.getLong("open_game_intent"))
    }

    @Test
    fun withoutRemindersTheEmptyStateShows() {
        val activity = openRemindersTab()
        val emptyMessage = activity.findViewById<View>(R.id.reminders_empty_message)!!
        waitUntil { emptyMessage.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reminders_recycler_view)!!.visibility)
    }

    @Test
    fun theUseCaseKeepsOneReminderPerGameCategoryAndDay() {
        // Two reminders on the same day for different platforms and one on a later day, all with
        // the default category; one entry per day is expected, two in all.
        val day = utcDay("2030-03-14")
        storeReminder(1001, "Starfall Odyssey", day, Platform.PcPlatform)
        storeReminder(1001, "Starfall Odyssey", day, Platform.Ps5Platform)
        storeReminder(1001, "Starfall Odyssey", utcDay("2030-05-01"), Platform.SwitchPlatform)

        // execute takes the current date; the cast below throws ClassCastException if the result
        // is not Success.
        val result = runBlocking { GlobalContext.get().get<GetRemindersUseCase>().execute(Date()) }

        val listed = (result as app.core.Result.Success).value
        // Compared by notifyDate in millis: the same-day pair collapses to one, leaving the two
        // days in order.
        assertEquals(listOf(day, utcDay("2030-05-01")), listed.map { it.notifyDate.time })
    }

    @Test
    fun aScrolledListLabelsTheFirstShownReminderWithItsOwnDate() {
        (1..30L).forEach { storeReminder(2000 + it, "Game $it", utcDay("2030-01-%02d".format(it))) }
        val list = openRemindersTab().findViewById<RecyclerView>(R.id.reminders_recycler_view)!!
        val layoutManager = list.layoutManager as LinearLayoutManager
        waitUntil { list.childCount > 0 }
        list.scrollToPosition(29)
        // Waits until a row other than the first sits at the top.
        waitUntil { layoutManager.findFirstVisibleItemPosition() > 0 }

        // labels collects the drawn texts in order; the first is the header for the topmost row,
        // for example position 12 gives label 13.
        val labels = mutableListOf<String>()
        val canvas = object : Canvas() {
            // Records text instead of drawing it, so the decoration's onDraw, called directly
            // below, reveals its labels; single() fails on zero or several DateHeaderDecorations.
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                labels += text
            }
        }
        (0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<DateHeaderDecoration>().single()
            .onDraw(canvas, list, RecyclerView.State())
        // Day n of January is at position n - 1.
        assertEquals("${layoutManager.findFirstVisibleItemPosition() + 1}", labels.first())
    }
}
