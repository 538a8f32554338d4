package eventlist

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import events.data.EventRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/** Paging of the event list against the backend stand-in (3 upcoming events, 2 a page). */
@RunWith(AndroidJUnit4::class)
class EventListComponentImplTest {
    private val backend = BackendStub.start(0).also { System.setProperty("nerfthis.api.url", it.url) }
    private val lifecycle = LifecycleRegistry()
    private val selected = mutableListOf<Long>()

    @After
    fun tearDown() {
        lifecycle.destroy()
        stopKoin()
        backend.stop()
    }

    private fun component() = EventListComponentImpl(
        eventRepository = GlobalContext.get().get<EventRepository>(),
        onEventClick = { selected += it },
        componentContext = DefaultComponentContext(lifecycle)
    )

    private fun EventListComponent.awaitSuccess(size: Int, hasMore: Boolean): EventListState.SuccessState {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = screenState.value
            if (state is EventListState.SuccessState && state.eventList.size == size && state.hasMore == hasMore) return state
            check(System.currentTimeMillis() < deadline) { "state stayed $state" }
            Thread.sleep(20)
        }
    }

    @Test
    fun loadsPagesUntilAnEmptyPageAndHandsOnTheSelectedEvent() {
        val component = component()
        val first = component.awaitSuccess(size = 2, hasMore = true)
        assertEquals(listOf("Summer Game Showcase 2030", "Winter Direct 2030"), first.eventList.map { it.title })

        // A second request while the page is loading is ignored, so no page comes twice.
        component.loadMoreEvents()
        component.loadMoreEvents()
        val second = component.awaitSuccess(size = 3, hasMore = true)
        assertEquals(listOf(1L, 2L, 3L), second.eventList.map { it.id })

        // The past event (Showcase 2019) is not upcoming; the empty third page ends the paging.
        component.loadMoreEvents()
        component.awaitSuccess(size = 3, hasMore = false)

        component.selectEvent(3)
        assertEquals(listOf(3L), selected)
    }
}
