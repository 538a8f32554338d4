package app.schedule

import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x_2
import app.core.Failure
import app.core.LoadState
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lf.c1_2
import platforms.ObserveSelectedPlatformsChangedUseCase
import upcoming.UpcomingGame

class ScheduleViewModel(
    private val useCase: GetUpcomingReleasesUseCase,
    observeSelectedPlatformsChangedUseCase: ObserveSelectedPlatformsChangedUseCase
) : ViewModel() {

    val games: x_2<List<UpcomingGame>> = useCase.schedules

    val filters: x_2<Failure> = useCase.errors

    val platforms: x_2<LoadState> = useCase.loadState

    /**
     * Starts at construction, since init already loads; refreshIfStale does nothing during the
     * first three hours.
     */
    private var lastRefreshTime = System.currentTimeMillis()

    init {
        useCase.getInitialData()
        // Listen to selected platforms changes and refresh data
        observeSelectedPlatformsChangedUseCase.observe()
            .onEach {
                // Every platform selection change reloads from the first page.
                useCase.getInitialData()
            }
            .flowOn(c1_2.b())
            .launchIn(viewModelScope)
    }

fun refreshIfStale() {
    val now = System.currentTimeMillis()
    // 3 hours is 10,800,000 ms.
    if (now - lastRefreshTime > 3 * 60 * 60 * 1000) { // 3 hours
        useCase.getInitialData()
        lastRefreshTime = now
    }
}

    var savedState: Parcelable? = null

    fun loadMoreIfNeeded(
        itemCount: Int,
        lastVisibleItem: Int
    ) {
        // Prefetches near the end: 50 items with item 40 visible triggers, since 40 + 10 >= 50.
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
