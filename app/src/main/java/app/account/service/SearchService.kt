/*
 * Declares the backend game search, which returns the brief games found or a Failure.
 */
package app.account.service

import app.core.Failure
import app.core.Result
import me.deft.nerfthis.common.model.NerfBriefGameModel

/**
 * Game search on the backend.
 */
interface SearchService {
    suspend fun searchGames(query: String): Result<List<NerfBriefGameModel>, Failure>
}
