/*
 * Declares writing lists of ReleaseDateEntity and reading them back by game id, a lower date bound
 * and a set of platform ids.
 */
package app.games.db

import app.schedule.model.ReleaseDateEntity

interface ReleaseDateDao {
    fun insertReleaseDates(releaseDatesEntities : List<ReleaseDateEntity>)

    fun getReleaseDates(gameId : Long, from: Long, platforms: List<Long>) : List<ReleaseDateEntity>
}
