/*
 * Converts game data between network models, domain models and stored entities. Network data
 * enters through toSchedule, which builds the cover, release dates, platforms and genres with the
 * smaller mappers below. Domain objects then map to entities and back. Enum-like values are stored
 * as numeric codes or ids, and are rebuilt from them through DateCategory.fromDateFormatId and
 * Platform.fromId.
 */
package ui

import app.schedule.model.Cover
import app.schedule.model.GenreEntity
import app.schedule.model.ImageEntity
import app.schedule.model.ReleaseDateEntity
import app.schedule.model.ReminderEntity
import app.schedule.model.ScheduleEntity
import app.game.model.Platform
import app.game.model.toPlatforms
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.model.NerfBriefGameModel
import me.deft.nerfthis.common.model.NerfGenreModel
import me.deft.nerfthis.common.model.NerfImageModel
import me.deft.nerfthis.common.model.NerfReleaseDateModel
import me.deft.nerfthis.model.Genre
import me.deft.nerfthis.model.Image
import me.deft.nerfthis.model.ReleaseDate
import me.deft.nerfthis.model.Schedule
import me.deft.nerfthis.reminder.Reminder
import java.util.Date

fun ImageEntity.toImage() = Image(
    url = url,
    ownerId = ownerId,
    cloudinariId = cloudinariId,
    width = width,
    height = height
)

fun Cover.toImage() = Image(
    url = url,
    ownerId = ownerId,
    cloudinariId = cloudinariId,
    width = width,
    height = height
)

/**
 * The given owner id overrides the image's own ownerId. The overload below keeps the image's
 * ownerId.
 */
fun Image.toCover(withOwnerId: Long) = Cover(
    ownerId = withOwnerId,
    url = imageUrl,
    cloudinariId = cloudinariId,
    height = height,
    width = width
)

/**
 * Keeps the image's own ownerId. This overload is the one toScheduleEntity and toReminderEntity
 * use.
 */
fun Image.toCover() = Cover(
    ownerId = ownerId,
    url = imageUrl,
    cloudinariId = cloudinariId,
    height = height,
    width = width
)

fun Genre.toGenreEntity() = GenreEntity(
    id = id,
    name = name,
    url = url
)

fun GenreEntity.toGenre() = Genre(
    id = id,
    name = name,
    url = url
)

/**
 * Category and platform are stored as code and id, so a round trip through toReleaseDate holds
 * only while fromDateFormatId and fromId map those values back.
 */
fun ReleaseDate.toReleaseDateEntity() = ReleaseDateEntity(
    gameId = gameId,
    category = category.code,
    platform = platform.id,
    date = dateMilliseconds
)

fun ReleaseDateEntity.toReleaseDate() =
    ReleaseDate(
        gameId = gameId,
        category = DateCategory.fromDateFormatId(category),
        platform = Platform.fromId(platform),
        dateMilliseconds = date
    )

/**
 * Only genre ids are stored, so names and urls are not kept in this entity, and release dates are
 * not carried over here. Null platforms become an empty set, but null genres stay null.
 */
fun Schedule.toScheduleEntity() = ScheduleEntity(
    id = id,
    name = name,
    cover = cover?.toCover(),
    platforms = platforms?.toSet() ?: emptySet(),
    genres = genres?.map { it.id }?.toSet()
)

/**
 * The cover's owner id is set to the game id. Null release dates become an empty list, while null
 * genres stay null.
 */
fun NerfBriefGameModel.toSchedule(): Schedule = Schedule(
    id = id,
    name = name,
    cover = cover?.toImage(id),
    // As some release dates can be associated with platform that we don't support, we filter them out.
    releaseDates = releaseDates?.mapNotNull {
        it.toReleaseDate(id)
    } ?: emptyList(),
    platforms = platforms.toPlatforms(),
    genres = genres?.map { it.toGenre() }
)

fun NerfReleaseDateModel.toReleaseDate(gameId: Long): ReleaseDate? {
    // Platforms outside Platform.getAllIds() return null, and toSchedule's mapNotNull drops them.
    if (!Platform.getAllIds().contains(this.platform.id)) return null
    return ReleaseDate(
        gameId = gameId,
        category = this.category,
        platform = Platform.fromId(this.platform.id),
        dateMilliseconds = this.dateMillis
    )
}

/**
 * The owner id comes from the caller rather than from the model. toSchedule passes the game id.
 */
fun NerfImageModel.toImage(withOwnerId: Long) = Image(
    url = imageUrl,
    ownerId = withOwnerId,
    cloudinariId = cloudinariId,
    width = width,
    height = height
)

fun NerfGenreModel.toGenre(): Genre = Genre(
    id = id,
    name = name,
    url = ""
)

/**
 * notifyDate is stored as epoch milliseconds and wrapped back into a Date here. toReminderEntity
 * reverses this through Date.time.
 */
fun ReminderEntity.toReminder() =
    Reminder(
        gameId = gameId,
        platform = Platform.fromId(platformId),
        notifyDate = Date(notifyDate),
        dateCategory = dateCategory,
        cover = cover?.toImage(),
        name = name,
        isShown = isShown
    )

fun Reminder.toReminderEntity() =
    ReminderEntity(
        gameId = gameId,
        platformId = platform.id,
        notifyDate = notifyDate.time,
        dateCategory = dateCategory,
        cover = cover?.toCover(),
        name = name,
        isShown = isShown
    )
