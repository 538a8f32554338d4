/*
 * Robolectric test of DetailsScreenComponentImpl against BackendStub. Each component is built from
 * the Koin graph, and its state is collected in a main scope. awaitBody polls until SuccessState
 * yields the body. The one test checks that a reminder stored for one platform marks that
 * platform's reminder entries and no others.
 */
package app.gamedetails.presentation

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.gamedetails.presentation.DetailsScreenComponent.DetailsScreenState
import app.game.model.Platform
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import gamedetails.presentation.model.UiGameBody
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.model.ReleaseDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import reminder.ui.RemindersLocalRepository
import stubs.backend.BackendStub

/** The rules of the details state, for games of the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class DetailsScreenComponentImplTest {
    /**
     * The property is set while the field initializes, so it is in place before any test body
     * builds a component or looks up Koin.
     */
    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }
    private val lifecycle = LifecycleRegistry()
    /**
     * Every component's state is collected here for the whole test; tearDown cancels this scope.
     */
    private val collectors = MainScope()

    /**
     * Collectors stop before the lifecycle is destroyed. stopKoin then clears GlobalContext, so
     * the next test does not see this test's Koin graph.
     */
    @After
    fun tearDown() {
        collectors.cancel()
        lifecycle.destroy()
        stopKoin()
        backend.stop()
    }

    private fun repository() = GlobalContext.get().get<RemindersLocalRepository>()

    private fun component(gameId: Long) = DetailsScreenComponentImpl(
        componentContext = DefaultComponentContext(lifecycle),
        gameId = gameId,
        getGameUseCase = GlobalContext.get().get(),
        remindersLocalRepository = repository(),
        onGalleryItemClick = { _, _, _ -> },
        urlOpener = GlobalContext.get().get(),
    ).also { component -> collectors.launch { component.state.collect {} } }

    private fun DetailsScreenComponent.awaitBody(): UiGameBody {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Robolectric runs main-looper tasks only when the looper is idled, so each pass
            // drains them before reading state. The 20 ms sleeps give background work time, and
            // after 10 s the check fails with the last state.
            shadowOf(Looper.getMainLooper()).idle()
            (state.value as? DetailsScreenState.SuccessState)?.let { return it.data.bodyState }
            check(System.currentTimeMillis() < deadline) { "state stayed ${state.value}" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aStoredReminderMarksEveryDateOfItsPlatform() {
        // Deepwater Protocol: Xbox Series and Xbox One, each on 2030-04-04 and 2030-04-11.
        runBlocking {
            // The reminder is stored for platform 169 on one date only.
            repository().setGameReminder(
                ReleaseDate(1010, DateCategory.YEAR_MONTH_DAY, Platform.fromId(169), 1_901_491_200_000),
                "Deepwater Protocol",
                null
            )
        }
        val body = component(1010).awaitBody()
        // Entries come in the order 169, 169, 49, 49. Both 169 entries read true even though only
        // one date was stored, and both 49 entries stay false.
        assertEquals(
            listOf(169L to true, 169L to true, 49L to false, 49L to false),
            body.reminders.map { it.releaseDate.platform.platform.id to it.set }
        )
        assertTrue(body.hasActiveReminder)
    }
}
