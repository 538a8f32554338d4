package upcoming

import app.game.model.Platform
import me.deft.nerfthis.model.Genre
import me.deft.nerfthis.model.Image
import me.deft.nerfthis.model.ReleaseDate

/**
 * A game of the schedule list: its release dates on the selected platforms from today on, and its
 * platforms and genres.
 */
data class UpcomingGame(
    val id: Long,
    val name: String,
    val cover: Image?,
    val releaseDates: List<ReleaseDate>,
    val platforms: List<Platform>?,
    val genres: List<Genre>?
)
