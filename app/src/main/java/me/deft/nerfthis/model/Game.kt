/*
 * Describes one game with its text, cover, release dates, platforms, genres, media and developer
 * and publisher companies.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import me.deft.nerfthis.common.PlatformType

/**
 * Among the lists, only releaseDates is non-null, and it is read from the release_dates key; the
 * id of -1 and the name Unknown Game apply only when a constructor call leaves them out.
 */
@Keep
data class Game(
    val id: Long = -1L,
    val name: String = "Unknown Game",
    val slug: String = "",
    val url: String,
    val createdAt: Long = 0L,
    val updatedAt: Long,
    val summary: String?,
    val storyline: String?,
    val cover: Image?,
    @SerializedName("release_dates") val releaseDates: List<ReleaseDate>,
    val platforms: List<PlatformType>?,
    val genres: List<Genre>?,
    val screenshots: List<Image>?,
    val videos: List<Video>?,
    val developers: List<Company>?,
    val publishers: List<Company>?
)
{
}
