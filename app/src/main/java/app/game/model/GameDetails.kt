/*
 * Holds the full details of one game: its id, texts, an optional cover, and lists of release
 * dates, platforms, genres, screenshots and videos.
 */
package app.game.model

import me.deft.nerfthis.common.model.NerfGenreModel
import me.deft.nerfthis.common.model.NerfImageModel
import me.deft.nerfthis.common.model.NerfVideoModel
import me.deft.nerfthis.model.Image
import me.deft.nerfthis.model.ReleaseDate

/**
 * A plain class, not a data class, so two instances compare by reference.
 */
class GameDetails(
    val id: Long,
    val name: String,
    val summary: String,
    val storyline: String,
    val cover: Image?,
    val releaseDates: List<ReleaseDate>,
    val platforms: List<Platform>,
    val genres: List<NerfGenreModel>,
    val screenshots: List<NerfImageModel>,
    val videos: List<NerfVideoModel>
)
