/*
 * Runs the main activity against the backend stub, switches the bottom navigation to the Events
 * tab and checks the Compose event list. The tests cover paging, the event details screen, opening
 * a game from it, and the Retry path while the backend refuses requests. awaitText, declared at
 * the bottom, polls the semantics tree because replies arrive on threads the compose rule does not
 * see. Rule order 0 then 1 ends the app and stops the backend around the compose rule.
 */
package me.deft.nerfthis.events2.presentation.ui

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import me.deft.nerfthis.R
import me.deft.nerfthis.endAppRule
import me.deft.nerfthis.launchMainScenario
import me.deft.nerfthis.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import stubs.backend.BackendStub

/** The Events tab from the app's start against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class EventListFragmentTest {
    @get:Rule(order = 0)
    val endApp = endAppRule { backend.stop() }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }

    private fun openEventsTab(): ActivityScenario<MainActivity> =
        launchMainScenario().onActivity {
            // Setting selectedItemId performs the same navigation as a tap on the Events item.
            it.requireViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation).selectedItemId = R.id.events
        }

    @Test
    fun listsEventsOpensDetailsAndAGameAndGoesBack() {
        val scenario = openEventsTab()
        compose.awaitText("Summer Game Showcase 2030")
        // Only the first event is awaited; the second must already be present alongside it.
        compose.onNodeWithText("Winter Direct 2030").assertExists()

        compose.onNodeWithText("Summer Game Showcase 2030").performClick()
        compose.awaitText("Starfall Odyssey")
        // The range line shows the event's start and end; for this event both are the same day.
        compose.onNodeWithText("08 June 2030 – 08 June 2030").assertExists()

        // Back pops the details, and the list must still hold its events.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.awaitText("Winter Direct 2030")

        // The third event is on the second page, loaded as the end of the list comes near.
        compose.waitUntil(10_000) {
            // performScrollToNode throws while the node is not yet in the lazy list, so it is
            // retried until the next page has loaded and the text can be reached.
            runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Indie Spotlight 2031")) }.isSuccess
        }
        compose.onNodeWithText("Indie Spotlight 2031").performClick()
        compose.awaitText("Iron Tide Tactics")
        compose.onNodeWithText("Iron Tide Tactics").performClick()
        compose.waitForIdle()
        scenario.onActivity {
            val entry = it.findNavController(R.id.navigation_controller_fragment).currentBackStackEntry!!
            assertEquals(R.id.gameDetailsFragment, entry.destination.id)
            // The tapped game's id travels as the open_game_intent argument of the details
            // destination.
            assertEquals(1003L, entry.arguments!!.getLong("open_game_intent"))
        }
    }

    @Test
    fun showsTheErrorWithRetryWhileTheBackendIsDown() {
        // Stopped before the app starts, so the very first list fetch fails.
        backend.stop()
        openEventsTab()
        compose.awaitText("Retry")

        // Restarting the stub lets the request made by Retry succeed.
        backend.restart()
        compose.onNodeWithText("Retry").performClick()
        compose.awaitText("Summer Game Showcase 2030")
    }

    @Test
    fun eventDetailsThatFailToLoadShowTheRetry() {
        openEventsTab()
        compose.awaitText("Summer Game Showcase 2030")
        // The list is already loaded; only the details request meets the stopped backend.
        backend.stop()
        compose.onNodeWithText("Summer Game Showcase 2030").performClick()
        // The details screen starts its fetch; refused, it ends at once and its failure shows.
        compose.waitForIdle()
        // A fixed real-time pause lets the refused request fail on its network thread, which
        // waitForIdle alone does not wait for.
        Thread.sleep(1000)
        compose.waitForIdle()
        compose.onNodeWithText("Retry").assertExists()

        backend.restart()
        compose.onNodeWithText("Retry").performClick()
        compose.awaitText("Starfall Odyssey")
    }
}

/** Waits for text that arrives over the network (OkHttp threads are not tracked by the rule). */
fun ComposeTestRule.awaitText(text: String) =
    waitUntil(10_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
