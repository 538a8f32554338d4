package app.games.db

import app.schedule.model.WebsiteEntity
import database.Converters
import ff.c_2
import g5.g_2
import g5.w_2
import n5.d_2
import n5.*

/**
 * Only an insert adapter is kept. category goes through websiteCategoryToId, so its column holds
 * whatever number that converter returns.
 */
class WebsiteDaoImpl(
        private val __db: w_2,
    ) : VideoDao {
        private val converters: Converters = Converters()
    
        private val __insertAdapterOfWebsiteEntity: g_2<WebsiteEntity> =
                object : g_2<WebsiteEntity>() {
                    override fun b(): String =
                        "INSERT OR REPLACE INTO `WebsiteEntity` (`owner_id`,`category`,`url`) VALUES (?,?,?)"
        
                    override fun a(statement: d_2, entity: WebsiteEntity) {
                        statement.g(1,
                            entity.id)
                        // The value bound here must come from the same converter any reader uses
                        // to turn it back.
                        statement.g(2,
                            converters.websiteCategoryToId(
                                entity.category).toLong())
                        statement.Z(3,
                            entity.slug)
                    }
                }
    
        public companion object {
            /**
             * Always an empty list.
             */
            public fun getRequiredConverters(): List<c_2<*>> = emptyList()
        }
    }
