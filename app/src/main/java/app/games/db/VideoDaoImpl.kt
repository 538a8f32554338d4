/*
 * Defines how VideoEntity rows are written: an INSERT OR REPLACE into VideoEntity binds name,
 * owner id and slug to three placeholders in column order.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.schedule.model.VideoEntity
import kotlin.reflect.KClass

class VideoDaoImpl(
    private val __db: RoomDatabase,
) : VideoDao {
    private val __insertAdapterOfVideoEntity: EntityInsertAdapter<VideoEntity> =
            object : EntityInsertAdapter<VideoEntity>() {
                override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `VideoEntity` (`name`,`owner_id`,`slug`) VALUES (?,?,?)"
    
                // Unlike the other entities here, placeholder 1 holds the name rather than an id.
                // The order must stay name, owner_id, slug to match createQuery.
                override fun bind(statement: SQLiteStatement, entity: VideoEntity) {
                    statement.bindText(1,
                        entity.name)
                    statement.bindLong(2,
                        entity.ownerId)
                    statement.bindText(3,
                        entity.slug)
                }
            }
    
    public companion object {
        /**
         * Always an empty list.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
