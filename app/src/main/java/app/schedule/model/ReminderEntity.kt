/*
 * Room table of reminders, one row per game and platform pair, holding when to notify, the date
 * category, the game name and an inline cover.
 */
package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import me.deft.nerfthis.common.DateCategory

@Entity(
    tableName = EntityName.REMINDER,
    primaryKeys = ["game_id", "platform_id"]
)
/**
 * isShown starts false and is stored in the shown column.
 */
data class ReminderEntity(
    @field:ColumnInfo(name = EntityProps.GAME_ID) val gameId: GameId,
    @field:ColumnInfo(name = EntityProps.PLATFORM_ID) val platformId: PlatformId,
    @ColumnInfo(name = "notify_date") val notifyDate: EpochMillis,
    @ColumnInfo(name = "date_category") val dateCategory: DateCategory,
    @Embedded(prefix = EntityProps.COVER_PREFIX) val cover: Cover?,
    val name: String,
    @ColumnInfo(name = "shown") val isShown: Boolean = false
)
