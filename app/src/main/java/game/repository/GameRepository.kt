/*
 * Declares loading of a game's details by its numeric id.
 */
package game.repository

import app.game.model.GameDetails

interface GameRepository {
    suspend fun getGame(id: Long): GameDetails
}
