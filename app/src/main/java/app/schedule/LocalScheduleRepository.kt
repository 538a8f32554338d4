/*
 * Caches upcoming-game schedules in the database and rebuilds them as UpcomingGame lists for
 * display. getUpcomingGames observes schedules for the chosen platforms from today on. For each
 * emission, it assembles release dates, genres and an image per game on a background coroutine.
 * saveGames writes schedules with their release dates and genres inside one transaction.
 */
package app.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import app.schedule.model.ReleaseDateEntity
import app.schedule.model.ScheduleEntity
import app.game.model.Platform
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.deft.nerfthis.core.db.GamesDb
import me.deft.nerfthis.model.Schedule
import upcoming.UpcomingGame
import ui.toGenre
import ui.toGenreEntity
import ui.toImage
import ui.toReleaseDate
import ui.toReleaseDateEntity
import ui.toScheduleEntity
import ui.utcDayStartMillis
import java.util.Date

class LocalScheduleRepository(private val db: GamesDb) {

    fun clearCache() {
        db.scheduleDao.deleteAll()
    }

    fun getUpcomingGames(selectedPlatforms: Set<Platform>): LiveData<List<UpcomingGame>> {
        // Today's UTC day start is fixed when the query is built, so the schedule query and the
        // release-date lookups share this one cutoff.
        val todayStart = Date().utcDayStartMillis()
        val platformIds = selectedPlatforms.map { it.id }
        // Each emission starts a fresh assembly, and switchMap drops the result of the previous
        // one.
        return db.scheduleDao.observeByPlatformsAndDate(platformIds, todayStart).switchMap {
            loadUpcomingGames(todayStart, selectedPlatforms, it)
        }
    }

    fun saveGames(games: List<Schedule>) {
        db.runInTransaction {
            persistSchedules(games)
        }
    }

    private fun loadUpcomingGames(
        todayStart: Long,
        platforms: Set<Platform>,
        schedules: List<ScheduleEntity>
    ): LiveData<List<UpcomingGame>> {
        val result = MediatorLiveData<List<UpcomingGame>>()

        GlobalScope.launch {
            val list = mutableListOf<UpcomingGame>()

            for (schedule in schedules) {

                // Here platforms still means the parameter, the selected set. The local declared
                // below hides it for the rest of the loop.
                val releaseDates = db.releaseDateDao
                    .getReleaseDates(schedule.id, todayStart, platforms.map(Platform::id))
                    .map(ReleaseDateEntity::toReleaseDate)

                // Unlike release dates, this list is not narrowed to the selected platforms; the
                // use case trims it later.
                val platforms = schedule.platforms?.toList().orEmpty()

                val genreIds = schedule.genres?.toList().orEmpty()
                val genres = db.genreDao.findByIds(genreIds).map { it.toGenre() }

                val screenshots = db.imageDao
                    .getImages(schedule.id, limit = 1)
                    .map { it.toImage() }

                // Fall back to the first stored image when there is no cover
                val image = schedule.cover?.toImage() ?: screenshots.firstOrNull()

                val item = UpcomingGame(
                    id = schedule.id,
                    name = schedule.name,
                    cover = image,
                    releaseDates = releaseDates,
                    platforms = platforms,
                    genres = genres
                )

                list.add(item)
            }

            // The list is posted once, after every schedule is assembled, so observers see it only
            // when complete.
            result.postValue(list)
        }

        return result
    }

    private fun persistSchedules(schedules: List<Schedule>) {
        // Schedules go in first, then each game's release dates and genres.
        db.scheduleDao.insertAll(schedules.map { it.toScheduleEntity() })

        for (schedule in schedules) {
            db.releaseDateDao.insertReleaseDates(schedule.releaseDates.map { it.toReleaseDateEntity() })

            val genreEntities = schedule.genres
                ?.map { it.toGenreEntity() }
                .orEmpty()

            db.genreDao.saveAll(genreEntities)
        }
    }
}
