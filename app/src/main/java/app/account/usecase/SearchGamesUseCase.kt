/*
 * Passes the query straight to SearchService and returns its Result unchanged, without adding any
 * handling of its own.
 */
package app.account.usecase

import app.account.service.SearchService
import app.core.Failure
import app.core.Result
import app.core.UseCase
import me.deft.nerfthis.common.model.NerfBriefGameModel

/**
 * Searches games by the query given as params.
 */
class SearchGamesUseCase(private val searchService: SearchService) : UseCase<String, List<NerfBriefGameModel>>() {
    override suspend fun invoke(params: String): Result<List<NerfBriefGameModel>, Failure> =
        searchService.searchGames(params)
}
