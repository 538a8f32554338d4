/*
 * Defines how SearchEntity rows are written: an INSERT OR REPLACE into SearchEntity binds the id,
 * the name and the optional cover to columns _id, suggest_text_1 and cover, in that order.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.schedule.model.SearchEntity
import kotlin.reflect.KClass

class SearchEntityDaoImpl(
    private val __db: RoomDatabase,
) : SearchDao {
    private val __insertAdapterOfSearchEntity: EntityInsertAdapter<SearchEntity> =
        object : EntityInsertAdapter<SearchEntity>() {
            // The column names _id and suggest_text_1 are the names Android's BaseColumns and
            // SearchManager use for suggestion rows, while the entity fields are id and name.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `SearchEntity` (`_id`,`suggest_text_1`,`cover`) VALUES (?,?,?)"
    
            override fun bind(statement: SQLiteStatement, entity: SearchEntity) {
                statement.bindLong(1,
                    entity.id)
                statement.bindText(2,
                    entity.name)
                // A null cover is stored as SQL NULL rather than as text.
                val _tmpCover: String? = entity.cover
                if (_tmpCover == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3,
                        _tmpCover)
                }
            }
        }
    
    public companion object {
        /**
         * Always an empty list.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
