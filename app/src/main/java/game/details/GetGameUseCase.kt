/*
 * Fetches one game's details from the repository by id, running the suspend call on the IO
 * dispatcher.
 */
package game.details

import app.game.model.GameDetails
import game.repository.GameRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetGameUseCase(private val gameRemoteRepository: GameRepository) {
    suspend fun execute(gameId: Long): GameDetails = withContext(Dispatchers.IO) { gameRemoteRepository.getGame(id = gameId) }
}
