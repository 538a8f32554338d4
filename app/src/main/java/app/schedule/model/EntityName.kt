package app.schedule.model

/**
 * Table names of the entities, as in GamesDb_Impl's schema.
 */
object EntityName {
    const val GAME = "Games"
    const val IMAGE = "ImageEntity"
    const val RELEASE_DATE = "ReleaseDates"
    const val REMINDER = "Reminders"
    const val COMPANY = "CompanyEntity"
    const val GENRE = "GenreEntity"
    const val PLATFORM = "PlatformEntity"
}

/**
 * Column names shared by several entities.
 */
object EntityProps {
    const val OWNER_ID = "owner_id"
    const val GAME_ID = "game_id"
    const val PLATFORM_ID = "platform_id"
    const val CREATED_AT = "created_at"
    const val UPDATED_AT = "updated_at"
    const val COVER_PREFIX = "cover_"
}

typealias GameId = Long
typealias GenreId = Long
typealias CompanyId = Long

/**
 * A platform id as stored in the rows (Platform.id).
 */
typealias PlatformId = Long

/**
 * A date in milliseconds since the epoch.
 */
typealias EpochMillis = Long
