/*
 * Room table of platforms keyed by the Platform value itself; the two timestamp fields also carry
 * Gson names for snake_case keys.
 */
package app.schedule.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.game.model.Platform
import com.google.gson.annotations.SerializedName

/**
 * Only id is required; every other field defaults to empty, zero or null.
 */
@Entity(tableName = EntityName.PLATFORM)
data class PlatformEntity (

    @PrimaryKey
    var id: Platform,
    var name: String = "",
    var slug: String = "",
    var url: String = "",
    @SerializedName("created_at") var createdAt: Long = 0,
    @SerializedName("updated_at") var updatedAt: Long = 0,
    var website: String? = null,
    var summary: String? = null,
    var alternativeName: String? = null,
    var generation: Int? = null
)
