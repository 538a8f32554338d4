package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Each game has at most one date per platform, and its dates are deleted with the game.
 */
@Entity(
    tableName = EntityName.RELEASE_DATE,
    primaryKeys = ["game_id", "platform"],
    foreignKeys = [ForeignKey(
        entity = GameEntity::class,
        parentColumns = [EntityProps.ID],
        childColumns = [EntityProps.GAME_ID],
        onDelete = ForeignKey.CASCADE
    )]
)
data class ReleaseDateEntity (

    @ColumnInfo(name = EntityProps.GAME_ID) val gameId: GameId,
    val category: Int,
    val platform: Platform,
    val date: ReleaseDate
)
