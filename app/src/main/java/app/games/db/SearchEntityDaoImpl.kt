package app.games.db

import app.schedule.model.SearchEntity
import ff.c_2
import g5.g_2
import g5.w_2
import n5.d_2
import n5.*

/**
 * Only an insert adapter is kept. The column names _id and suggest_text_1 match Android's search
 * suggestion column names.
 */
class SearchEntityDaoImpl(
    private val __db: w_2,
) : SearchDao {
    private val __insertAdapterOfSearchEntity: g_2<SearchEntity> =
        object : g_2<SearchEntity>() {
            override fun b(): String =
                "INSERT OR REPLACE INTO `SearchEntity` (`_id`,`suggest_text_1`,`cover`) VALUES (?,?,?)"
    
            override fun a(statement: d_2, entity: SearchEntity) {
                statement.g(1,
                    entity.id)
                statement.Z(2,
                    entity.name)
                val _tmpCover: String? = entity.cover
                // Only cover may be stored as null; id and name are always set.
                if (_tmpCover == null) {
                    statement.k(3)
                } else {
                    statement.Z(3,
                        _tmpCover)
                }
            }
        }
    
    public companion object {
        /**
         * Always an empty list.
         */
        public fun getRequiredConverters(): List<c_2<*>> = emptyList()
    }
}
