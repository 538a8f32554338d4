package game.repository

import app.core.CoroutineScopeProvider
import app.core.NerfApi
import app.game.model.GameDetails
import app.game.model.toGameDetails
import kotlinx.coroutines.withContext

class GameRepositoryImpl(
    private val apiService: NerfApi,
    private val dispatchersProvider: CoroutineScopeProvider
) : GameRepository {
    override suspend fun getGame(id: Long): GameDetails {
        // The API call and the mapping run in the context from getScope, not the caller's.
        return withContext(dispatchersProvider.getScope()) {
            apiService.getGame(id).toGameDetails()
        }
    }
}
