/*
 * Loads upcoming game releases for the platforms enabled in settings and exposes them, with errors
 * and a load state, as LiveData. getInitialData publishes the enabled set, which points schedules
 * at a local query. It then fetches the first page remotely and replaces the local cache with it.
 * loadMoreData fetches later pages at the current offset and appends them. Remote results reach
 * schedules only by being saved locally, and loadState decides which requests may start.
 */
package app.schedule

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.core.Failure
import app.core.LoadState
import livedata.SingleLiveEvent
import app.game.model.Platform
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.deft.nerfthis.common.model.NerfBriefGameModel
import me.deft.nerfthis.core.db.GamesDb
import upcoming.UpcomingGame
import app.settings.data.SettingsRepository
import ui.toSchedule

class GetUpcomingReleasesUseCase(
    private val db: GamesDb,
    private val localScheduleRepository: LocalScheduleRepository,
    private val remoteRepository: RemoteScheduleRepository,
    private val settingsRepository: SettingsRepository
) {
    /**
     * Advanced by the stored game count in storeGames and passed to fetchGames as offset.
     * getInitialData resets it to 0, so it reads 20 after an initial load of 20 games.
     */
    private var offset = 1
    private val selectedPlatformsSource = MutableLiveData<Set<Platform>>()
    /**
     * Each new platform set replaces the previous local query, so schedules follows only the
     * latest set posted by getInitialData.
     */
    private val schedulesSource = selectedPlatformsSource.switchMap { loadUpcomingSchedules(it) }
    private val errorSubject = SingleLiveEvent<Failure>()
    private val loadStateSource = MutableLiveData<LoadState>()

    val schedules: LiveData<List<UpcomingGame>>
        get() = schedulesSource

    val errors: LiveData<Failure>
        get() = errorSubject

    val loadState: LiveData<LoadState>
        get() = loadStateSource

    init {
        Log.d("ScheduleFragment", "Get Upcoming Release USe Case init")
        Log.d("ScheduleFragment", "UseCase: ${hashCode()}")
        // NEW is not DONE, so loadMoreData requests nothing until an initial load finishes or
        // force is passed.
        loadStateSource.postValue(LoadState.NEW)
    }

    private fun loadUpcomingSchedules(selected: Set<Platform>): LiveData<List<UpcomingGame>> {
        // The local result lists every stored platform of a game, and this map trims that list to
        // the selected set on each emission.
        return localScheduleRepository.getUpcomingGames(selected).map {
            filterPlatforms(selected, it)
        }
    }

    private fun filterPlatforms(
        selected: Set<Platform>,
        schedule: List<UpcomingGame>
    ): List<UpcomingGame> {
        // Only the platform list changes, and a null list stays null. For example, a game on PC
        // and PS4 with only PC selected comes out listing just PC.
        return schedule.map { game ->
            game.copy(platforms = game.platforms?.filter { it in selected })
        }
    }

    private fun getEnabledPlatforms() = Platform.all
        .filter(settingsRepository::isEnabled)
        .toSet()

    private fun onFailure(failure: Failure) {
        errorSubject.postValue(failure)
        // ERROR is neither DONE nor EXECUTING, so after a failure loadMoreData needs force, while
        // getInitialData may run again.
        loadStateSource.postValue(LoadState.ERROR)
    }

    private fun onSuccessfulAppend(games: List<NerfBriefGameModel>) {
        // An empty page stores nothing and leaves offset unchanged. State becomes NO_MORE_DATA, so
        // loadMoreData sends nothing more unless forced.
        if (games.isEmpty()) {
            loadStateSource.postValue(LoadState.NO_MORE_DATA)
            return
        }

        storeGames(games)
    }

    private fun onSuccessfulInitialDataLoaded(games: List<NerfBriefGameModel>) {
        // Clearing and saving run inside one transaction block, so the old cache is removed and
        // the first page saved as one unit.
        GlobalScope.launch {
            db.runInTransaction {
                localScheduleRepository.clearCache()

                storeGames(games)
            }
        }
    }

    private fun storeGames(games: List<NerfBriefGameModel>) {
        for (model in games) {
            if (model.releaseDates == null) {
                Log.d("бля", "бля: $model")
            }
        }

        val schedules = games.map { it.toSchedule() }
        localScheduleRepository.saveGames(schedules)
        // After an initial load, each appended page adds its size. For example, 20 then 15 stored
        // games give 35, so the next request starts after them.
        offset += games.size
        // DONE is the state that lets loadMoreData request the next page.
        loadStateSource.postValue(LoadState.DONE)
        Log.d("ScheduleFragment", "Data saved: ${loadStateSource.value}")
    }

    fun getInitialData() {
        Log.d("ScheduleFragment", "Requesting initial data. UC Stete: ${loadStateSource.value}")
        Log.d("ScheduleFragment", "UseCase: ${hashCode()}")
        // Only a load already running stops a new initial load. DONE, ERROR, NO_MORE_DATA and NEW
        // all allow a restart.
        if (loadStateSource.value == LoadState.EXECUTING) {
            return
        }

        selectedPlatformsSource.postValue(getEnabledPlatforms())
        offset = 0
        loadStateSource.postValue(LoadState.EXECUTING)
        Log.d("ScheduleFragment", "Requesting initial data. now UC State: ${loadStateSource.value}")
        GlobalScope.launch {
            val result = remoteRepository.fetchGames(getEnabledPlatforms())
            result.fold(::onSuccessfulInitialDataLoaded, ::onFailure)
        }
    }

    fun loadMoreData(force: Boolean = false) {
        Log.d("ScheduleFragment", "Requesting more data. UseCase state: ${loadStateSource.value}")
        Log.d("ScheduleFragment", "Requesting more data. UseCase: ${hashCode()}")
        synchronized(this) {
            // force bypasses the state check, so it can start a request even while one is
            // EXECUTING.
            if (loadStateSource.value == LoadState.DONE || force) {
                Log.d("ScheduleFragment", "Requesting more data")
                // Set at once (callers are on the main thread), so a second call sees EXECUTING.
                loadStateSource.value = LoadState.EXECUTING
                GlobalScope.launch {
                    // offset grows only once storeGames saves a page, so it still points past the
                    // last stored game.
                    val result = remoteRepository.fetchGames(getEnabledPlatforms(), offset = offset)
                    result.fold(::onSuccessfulAppend, ::onFailure)
                }
            } else {
                Log.d("ScheduleFragment", "State already done")
            }
        }
    }
}
