package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import me.deft.nerfthis.common.DateCategory

/**
 * One reminder per game and platform, and with no foreign key, reminders remain after their game
 * is deleted.
 */
@Entity(
    tableName = EntityName.REMINDER,
    primaryKeys = ["game_id", "platform_id"]
)
data class ReminderEntity(
    @field:ColumnInfo(name = EntityProps.GAME_ID) val gameId: GameId,
    @field:ColumnInfo(name = EntityProps.PLATFORM_ID) val platformId: Platform,
    val notifyDate: ReleaseDate,
    val dateCategory: DateCategory,
    @Embedded val cover: Cover?,
    val name: String,
    val isShown: Boolean = false
)
