package app.schedule

import androidx.lifecycle.LiveData
import app.core.Failure
import app.core.LoadState
import app.game.model.Platform
import app.settings.data.SettingsRepository
import me.deft.nerfthis.schedule.pagedBackend
import me.deft.nerfthis.schedule.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStub
import upcoming.UpcomingGame

/** The use case as Koin builds it, over Room and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GetUpcomingReleasesUseCaseTest {
    private var backend: BackendStub? = null

    private fun start(stub: BackendStub): GetUpcomingReleasesUseCase {
        backend = stub
        System.setProperty("nerfthis.api.url", stub.url)
        return GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend?.stop()
    }

    private fun <T> LiveData<T>.values(): MutableList<T> = mutableListOf<T>().also { list -> observeForever { list += it } }

    @Test
    fun pagesUntilAnEmptyPageAndFailsOnlyWhenAsked() {
        val stub = pagedBackend()
        val useCase = start(stub)
        val states = useCase.loadState.values()
        val errors = useCase.errors.values()
        val list = useCase.schedules.values()
        waitFor("NEW") { states == listOf(LoadState.NEW) }

        useCase.getInitialData()
        waitFor("first page") { states.last() == LoadState.DONE && list.lastOrNull()?.size == 20 }

        // Each next page starts right after the games stored.
        useCase.loadMoreData()
        waitFor("second page") { states.last() == LoadState.DONE && list.last().size == 40 }
        useCase.loadMoreData()
        waitFor("third page") { states.last() == LoadState.DONE && list.last().size >= 44 }
        assertEquals((1..45L).toList(), list.last().map(UpcomingGame::id))

        useCase.loadMoreData()
        waitFor("no more data") { states.last() == LoadState.NO_MORE_DATA }

        // With no more data nothing is asked (no EXECUTING), unless forced, as a retry is.
        useCase.loadMoreData()
        waitFor("idle") { true }
        assertEquals(LoadState.NO_MORE_DATA, states.last())
        stub.stop()
        useCase.loadMoreData(force = true)
        waitFor("error") { states.last() == LoadState.ERROR }
        assertTrue(errors.single() is Failure.MessageFailure)
    }

    @Test
    fun listsGamesByEarliestUpcomingReleaseNarrowedToTheSelectedPlatforms() {
        val settings = GlobalContext.get().get<SettingsRepository>()
        (Platform.all - Platform.Ps4Platform - Platform.Ps5Platform).forEach { settings.setEnabled(it, false) }
        val useCase = start(BackendStub.start(0))
        val list = useCase.schedules.values()

        useCase.getInitialData()
        waitFor("games") { list.lastOrNull().orEmpty().isNotEmpty() }

        val games = list.last()
        assertEquals(
            listOf("Hollow Crown Saga", "Starfall Odyssey", "Kingdom of Ash and Ember", "Neon Drift Racing", "The Quiet Orbit"),
            games.map { it.name }
        )
        // Starfall Odyssey is also on PC and Xbox Series; Hollow Crown Saga's PS4 release is past.
        assertEquals(listOf(Platform.Ps5Platform), games[1].platforms)
        assertEquals(listOf(Platform.Ps5Platform), games[0].releaseDates.map { it.platform })
    }
}
