package game.repository

import app.core.CoroutineDispatcherProvider
import app.core.NerfApi
import app.game.model.GameDetails
import app.game.model.toGameDetails
import kotlinx.coroutines.withContext

class GameRepositoryImpl(
    private val apiService: NerfApi,
    private val dispatchersProvider: CoroutineDispatcherProvider
) : GameRepository {
    override suspend fun getGame(id: Long): GameDetails {
        // The API call and the mapping run in the context from getDispatcher, not the caller's.
        return withContext(dispatchersProvider.getDispatcher()) {
            apiService.getGame(id).toGameDetails()
        }
    }
}
