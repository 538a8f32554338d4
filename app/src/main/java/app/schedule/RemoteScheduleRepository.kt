/*
 * Requests one page of upcoming games for a set of platforms from the API, wrapped by the
 * inherited execute, and returns the games or the failure as a Result.
 */
package app.schedule

import app.core.Failure
import app.core.NerfApi
import app.core.Result
import app.game.model.Platform
import me.deft.nerfthis.common.model.NerfBriefGameModel
import repository.BaseRepository

class RemoteScheduleRepository(api: NerfApi) : BaseRepository(api) {

    /**
     * With the defaults, one call asks for up to 20 games from offset 0; the use case passes its
     * running offset to fetch later pages.
     */
    fun fetchGames(
        platforms: Set<Platform>,
        offset: Int = 0,
        pageSize: Int = 20
    ): Result<List<NerfBriefGameModel>, Failure> {
        // Success is rebuilt as a new Result, and any other outcome is passed on as the failure.
        return when (val result = execute { requestGames(platforms, pageSize, offset) }) {
            is Result.Success -> Result.Success(result.value)
            else -> result
        }
    }

    /**
     * pageSize becomes limit. Platform ids are joined with commas, so ids 6 and 48 would be sent
     * as "6,48".
     */
    private fun requestGames(
        platforms: Set<Platform>,
        limit: Int,
        offset: Int
    ) = api.getUpcomingGames(platforms.joinToString(",", transform = ::platformIdString), limit, offset)

    private fun platformIdString(platform: Platform) = platform.id.toString()
}
