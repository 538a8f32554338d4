package app.account.usecase

import app.account.service.AccountService
import app.core.Failure
import app.core.Result
import app.core.UseCase
import me.deft.nerfthis.common.model.NerfBriefGameModel

/**
 * Searches games by the query given as params.
 */
class AccountUseCase(private val accountService: AccountService) : UseCase<String, List<NerfBriefGameModel>>() {
    override suspend fun invoke(params: String): Result<List<NerfBriefGameModel>, Failure> =
        accountService.searchGames(params)
}
