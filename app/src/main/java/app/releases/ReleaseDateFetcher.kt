/*
 * Fetches release dates for a batch of game ids through NerfApi, sending all ids as one
 * comma-separated parameter, and returns the request helper's Result, holding either the models or
 * a Failure.
 */
package app.releases

import app.core.Failure
import app.core.NerfApi
import app.core.Result
import me.deft.nerfthis.common.model.NerfReleaseDateModel
import network.BaseApiFetcher

class ReleaseDateFetcher(api: NerfApi) : BaseApiFetcher(api) {
  fun fetchReleaseDates(gameIds: List<Long>): Result<List<NerfReleaseDateModel>, Failure> =
    request { requestReleaseDates(gameIds) }

  /**
   * Ids are sent as one comma-separated parameter, e.g. [12, 345] gives "12,345".
   */
  private fun requestReleaseDates(gameIds: List<Long>) =
    nerfApi.getReleaseDates(gameIds.joinToString(",") { formatGameId(it) })

  /**
   * Plain decimal text, so 345 gives "345" and -7 gives "-7".
   */
  private fun formatGameId(gameId: Long): String = gameId.toString()
}
