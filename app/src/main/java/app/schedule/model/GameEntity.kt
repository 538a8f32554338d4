/*
 * Room table of games keyed by id. The cover is stored inline as cover-prefixed columns, and the
 * sets hold platforms plus genre and company ids.
 */
package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.game.model.Platform

/**
 * Every column has a default, so a game can be built with no arguments; cover, texts and sets may
 * be null.
 */
@Entity(tableName = EntityName.GAME)
data class GameEntity (

        @PrimaryKey
        var id: GameId = 0,
        var name: String = "",
        var slug: String = "",
        var url: String = "",
        @Embedded(prefix = EntityProps.COVER_PREFIX)
        var cover: Cover? = null,
        @ColumnInfo(name = EntityProps.CREATED_AT)
        var createdAt: EpochMillis = 0,
        @ColumnInfo(name = EntityProps.UPDATED_AT)
        var updatedAt: Long = 0,
        var summary: String? = null,
        var storyline: String? = null,
        var platforms: Set<Platform>? = null,
        var genres: Set<GenreId>? = null,
        var developers: Set<CompanyId>? = null,
        var publishers: Set<CompanyId>? = null
)
