package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by url alone: the same url saved for two owners is one row.
 */
@Entity(tableName = EntityName.IMAGE)
data class ImageEntity(
    @ColumnInfo(name = EntityProps.OWNER_ID) val ownerId: GameId,
    @PrimaryKey @ColumnInfo(name = "image_url") val url: String,
    @ColumnInfo(name = "cloudinary_id") val cloudinariId: String?,
    val width: Int?,
    val height: Int?
)
