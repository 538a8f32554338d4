package app.games.db

import app.schedule.model.PlatformEntity
import database.Converters
import ff.c_2
import g5.g_2
import g5.w_2
import n5.d_2
import n5.*

/**
 * Only an insert adapter is kept; the ten bindings follow the column order in the INSERT string.
 */
internal class PlatformDaoImpl(
    private val database: w_2,
) : PlatformDao {
    private val converters: Converters = Converters()
    
    private val insertionAdapter: g_2<PlatformEntity> =
            object : g_2<PlatformEntity>() {
                override fun b(): String =
                    "INSERT OR REPLACE INTO `PlatformEntity` (`id`,`name`,`slug`,`url`,`createdAt`,`updatedAt`,`website`,`summary`,`alternativeName`,`generation`) VALUES (?,?,?,?,?,?,?,?,?,?)"
    
                override fun a(statement: d_2, entity: PlatformEntity) {
                    // The id passes through platformToId before binding, so the id column holds
                    // that converter's result.
                    statement.g(1,
                        converters.platformToId(
                            entity.id))
                    statement.Z(2,
                        entity.name)
                    statement.Z(3,
                        entity.slug)
                    statement.Z(4,
                        entity.url)
                    statement.g(5,
                        entity.createdAt)
                    statement.g(6,
                        entity.updatedAt)
                    // website, summary, alternativeName and generation may be null; every other
                    // column is always set.
                    val _tmpWebsite: String? = entity.website
                    if (_tmpWebsite == null) {
                        statement.k(7)
                    } else {
                        statement.Z(7,
                            _tmpWebsite)
                    }
                    val _tmpSummary: String? = entity.summary
                    if (_tmpSummary == null) {
                        statement.k(8)
                    } else {
                        statement.Z(8,
                            _tmpSummary)
                    }
                    val _tmpAlternativeName: String? = entity.alternativeName
                    if (_tmpAlternativeName == null) {
                        statement.k(9)
                    } else {
                        statement.Z(9,
                            _tmpAlternativeName)
                    }
                    val _tmpGeneration: Int? = entity.generation
                    if (_tmpGeneration == null) {
                        statement.k(10)
                    } else {
                        // generation is widened from Int to Long.
                        statement.g(10,
                            _tmpGeneration.toLong())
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
