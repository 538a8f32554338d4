/*
 * Defines how WebsiteEntity rows are written: an INSERT OR REPLACE into WebsiteEntity binds owner
 * id, a category id and url. The category is turned into a number by a Converters instance that
 * the class owns.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.schedule.model.WebsiteEntity
import database.Converters
import kotlin.reflect.KClass

class WebsiteDaoImpl(
        private val __db: RoomDatabase,
    ) : WebsiteDao {
        private val converters: Converters = Converters()
    
        private val __insertAdapterOfWebsiteEntity: EntityInsertAdapter<WebsiteEntity> =
                object : EntityInsertAdapter<WebsiteEntity>() {
                    override fun createQuery(): String =
                        "INSERT OR REPLACE INTO `WebsiteEntity` (`owner_id`,`category`,`url`) VALUES (?,?,?)"
        
                    override fun bind(statement: SQLiteStatement, entity: WebsiteEntity) {
                        statement.bindLong(1,
                            entity.ownerId)
                        // The column holds the Int returned by websiteCategoryToId, widened to
                        // Long, not the category value itself.
                        statement.bindLong(2,
                            converters.websiteCategoryToId(
                                entity.category).toLong())
                        statement.bindText(3,
                            entity.url)
                    }
                }
    
        public companion object {
            /**
             * Always an empty list.
             */
            public fun getRequiredConverters(): List<KClass<*>> = emptyList()
        }
    }
