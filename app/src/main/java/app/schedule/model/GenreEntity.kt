/*
 * Room table of genres, keyed by id, each with a name and url.
 */
package app.schedule.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = EntityName.GENRE)
data class GenreEntity (

    @PrimaryKey
    val id: GenreId,
    val name: String,
    val url: String
)
