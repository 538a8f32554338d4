/*
 * Passes the upcoming-releases use case's games, errors and load state to the UI and decides when
 * to fetch: once at creation, again on each change of selected platforms, after three hours
 * without a refresh, and when the list nears its end.
 */
package app.schedule

import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import app.core.Failure
import app.core.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.deft.nerfthis.common.MILLISECONDS_1_HOUR
import app.settings.domain.ObserveSelectedPlatformsChangedUseCase
import upcoming.UpcomingGame

class ScheduleViewModel(
    private val useCase: GetUpcomingReleasesUseCase,
    observeSelectedPlatformsChangedUseCase: ObserveSelectedPlatformsChangedUseCase
) : ViewModel() {

    val games: LiveData<List<UpcomingGame>> = useCase.schedules

    val errors: LiveData<Failure> = useCase.errors

    val loadState: LiveData<LoadState> = useCase.loadState

    /**
     * Starts at construction because init performs the first load, and refreshIfStale measures
     * against it.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    init {
        useCase.getInitialData()
        // Listen to selected platforms changes and refresh data
        observeSelectedPlatformsChangedUseCase.observe()
            .onEach {
                useCase.getInitialData()
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

fun refreshIfStale() {
    val now = System.currentTimeMillis()
    // Example: created at time t, a call at t+2h does nothing, while a call at t+4h reloads and
    // moves the mark to t+4h.
    if (now - lastRefreshTime > 3 * MILLISECONDS_1_HOUR) { // 3 hours
        useCase.getInitialData()
        lastRefreshTime = now
    }
}

    var savedState: Parcelable? = null

    fun loadMoreIfNeeded(
        itemCount: Int,
        lastVisibleItem: Int
    ) {
        // Loads more once within 10 items of the end: with 50 items, a last visible item of 40
        // triggers it and 39 does not.
        if (lastVisibleItem + 10 >= itemCount) {
            Log.i(
                "ScheduleFragment",
                "Triggering load more schedule items: total items: $itemCount, lastVisibleItem: $lastVisibleItem"
            )
            useCase.loadMoreData()
        }
    }

    fun refresh() {
        useCase.loadMoreData(true)
    }
}
