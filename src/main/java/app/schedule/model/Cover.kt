package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Keyed by owner and url, so a game may have several covers, and deleting the game deletes them.
 */
@Entity(
        tableName = EntityName.COVER,
        primaryKeys = ["owner_id", "url"],
        foreignKeys = [ForeignKey(
                entity = GameEntity::class,
                parentColumns = [EntityProps.ID],
                childColumns = [EntityProps.OWNER_ID],
                onDelete = ForeignKey.CASCADE
        )]
)
data class Cover(
    @ColumnInfo(name = EntityProps.OWNER_ID, index = true) val ownerId: GameId,
    val url: String,
    val cloudinariId: String?,
    val width: Int?,
    val height: Int?
)
