/*
 * Opens the game details screen directly by navigating the main activity's nav controller with a
 * game id. It then checks the rendered text, the reminder sheet, the previews row and the retry
 * path against the backend stub. Reminder effects are read back from RemindersLocalRepository,
 * taken from the Koin global context, so the test checks what is stored rather than what is drawn.
 * All tests run on an 800 by 1280 dp screen set by the Config qualifiers.
 */
package me.deft.nerfthis.gamedetails2.presentation.ui

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.R
import me.deft.nerfthis.endAppRule
import me.deft.nerfthis.launchMainScenario
import me.deft.nerfthis.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reminder.ui.RemindersLocalRepository
import stubs.backend.BackendStub

/** Game details from the app's start against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class GameDetailsFragment2Test {
    @get:Rule(order = 0)
    val endApp = endAppRule { backend.stop() }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }

    private fun openDetails(gameId: Long): ActivityScenario<MainActivity> =
        launchMainScenario().onActivity {
            // The id goes in under open_game_intent, the same argument key the list screens' tests
            // find on the details destination.
            it.findNavController(R.id.navigation_controller_fragment)
                .navigate(R.id.gameDetailsFragment, bundleOf("open_game_intent" to gameId))
        }

    /**
     * Polls instead of waiting for idle, since the details fetch completes on network threads.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun storedReminders() = runBlocking {
        // Pairs each stored reminder's game id with its platform id; a Ps5Platform reminder for
        // game 1007 gives 1007 to 167.
        GlobalContext.get().get<RemindersLocalRepository>().getAllReminders().map { it.gameId to it.platform.id }
    }

    @Test
    fun showsTheGameAndSetsAndUnsetsAReminderForAComingDate() {
        openDetails(1007)
        awaitText("HOLLOW CROWN SAGA")
        compose.onNodeWithText("An action RPG of a kingdom without a king. Remastered for PlayStation 5.").assertExists()
        compose.onNodeWithText("The crown was found empty on the throne, and the throne was found empty too.").assertExists()

        // Remind opens the sheet listing the game's release dates per platform.
        compose.onNodeWithText("Remind").performClick()
        awaitText("Remind me about the release")
        // The PS4 date (2021) is past: its row takes no clicks.
        compose.onNode(hasText("PlayStation 4") and hasClickAction()).assertDoesNotExist()

        // Matching only clickable nodes selects the row for the coming date and not a plain label
        // with the same text.
        val ps5Row = compose.onNode(hasText("PlayStation 5") and hasClickAction())
        // A click toggles: the first stores a reminder for this game on this platform, and the
        // second removes it.
        ps5Row.performClick()
        // Storing happens asynchronously, so the repository is polled until the expected pair
        // appears.
        compose.waitUntil(10_000) { storedReminders() == listOf(1007L to 167L) }
        ps5Row.performClick()
        compose.waitUntil(10_000) { storedReminders().isEmpty() }
    }

    @Test
    fun aVideoOpensItsUrlAndAScreenshotOpensTheGalleryUntilBack() {
        // Lantern Keepers: one video, then two screenshots.
        val scenario = openDetails(1002)
        awaitText("LANTERN KEEPERS")
        // The previews row is the node that supports scrolling to an index; it is brought into
        // view before its children are clicked.
        val previews = compose.onNode(hasScrollToIndexAction())
        previews.performScrollTo()

        // Child 0 is the video; clicking it starts an ACTION_VIEW intent, which Robolectric
        // records instead of launching.
        previews.onChildAt(0).performClick()
        scenario.onActivity {
            val intent = shadowOf(it.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://www.youtube.com/watch?v=nt1002vid1", intent.dataString)
        }

        // Preview 1 is the first screenshot.
        previews.onChildAt(1).performClick()
        // The gallery counter shows position over the number of screenshots; a left swipe moves to
        // the next one.
        awaitText("1 / 2")
        compose.onNodeWithText("Lantern Keepers").assertExists()
        compose.onRoot().performTouchInput { swipeLeft() }
        awaitText("2 / 2")

        // Back closes only the gallery and returns to the details, with no counter left on screen.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        awaitText("LANTERN KEEPERS")
        compose.onNodeWithText("2 / 2").assertDoesNotExist()
    }

    @Test
    fun showsTheErrorWhileTheBackendIsDownAndRetryLoads() {
        // The first details request is refused, so the error with Retry shows.
        backend.stop()
        openDetails(1003)
        awaitText("Retry")

        backend.restart()
        compose.onNodeWithText("Retry").performClick()
        awaitText("IRON TIDE TACTICS")
    }
}
