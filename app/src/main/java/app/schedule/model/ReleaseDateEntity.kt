package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Each game has at most one date per platform.
 */
@Entity(
    tableName = EntityName.RELEASE_DATE,
    primaryKeys = ["game_id", "platform"]
)
data class ReleaseDateEntity (

    @ColumnInfo(name = EntityProps.GAME_ID) val gameId: GameId,
    val category: Int,
    val platform: PlatformId,
    val date: EpochMillis
)
