package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * A game may have several images with distinct urls, and they are removed along with the game.
 */
@Entity(
    tableName = EntityName.IMAGE,
    primaryKeys = ["owner_id", "url"],
    foreignKeys = [ForeignKey(
        entity = GameEntity::class,
        parentColumns = [EntityProps.ID],
        childColumns = [EntityProps.OWNER_ID],
        onDelete = ForeignKey.CASCADE
    )]
)
data class ImageEntity(
    @ColumnInfo(name = EntityProps.OWNER_ID) val ownerId: GameId,
    val url: String,
    val cloudinariId: String?,
    val width: Int?,
    val height: Int?
)
