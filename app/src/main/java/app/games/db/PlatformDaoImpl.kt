/*
 * Turns PlatformEntity objects into rows of the PlatformEntity table for Room inserts. The
 * adapter's SQL lists ten columns with matching placeholders, and bind fills each one from the
 * entity in that order. It passes the id through the class's own Converters instance and writes
 * absent optional fields as SQL NULL. Because the statement is INSERT OR REPLACE, saving a
 * platform whose key already exists overwrites the stored row instead of failing.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.schedule.model.PlatformEntity
import database.Converters
import kotlin.reflect.KClass

/**
 * Only an insert adapter is kept; the ten bindings follow the column order in the INSERT string.
 */
internal class PlatformDaoImpl(
    private val database: RoomDatabase,
) : PlatformDao {
    /**
     * One Converters instance is created per DAO and reused for every bound id.
     */
    private val converters: Converters = Converters()
    
    private val insertionAdapter: EntityInsertAdapter<PlatformEntity> =
            object : EntityInsertAdapter<PlatformEntity>() {
                // Changing this column list means changing the bind positions below to match.
                override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `PlatformEntity` (`id`,`name`,`slug`,`url`,`createdAt`,`updatedAt`,`website`,`summary`,`alternativeName`,`generation`) VALUES (?,?,?,?,?,?,?,?,?,?)"
    
                // bind is called for each entity being inserted and must set all ten placeholders
                // itself.
                override fun bind(statement: SQLiteStatement, entity: PlatformEntity) {
                    // The id passes through platformToId before binding, so the id column holds
                    // that converter's result.
                    statement.bindLong(1,
                        converters.platformToId(
                            entity.id))
                    statement.bindText(2,
                        entity.name)
                    statement.bindText(3,
                        entity.slug)
                    statement.bindText(4,
                        entity.url)
                    // createdAt and updatedAt are bound as raw Long values with no conversion.
                    statement.bindLong(5,
                        entity.createdAt)
                    statement.bindLong(6,
                        entity.updatedAt)
                    // website, summary, alternativeName and generation may be null; every other
                    // column is always set.
                    val _tmpWebsite: String? = entity.website
                    // bindText takes a non-null String, so each optional text field is checked
                    // first and a null goes in through bindNull.
                    if (_tmpWebsite == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7,
                            _tmpWebsite)
                    }
                    val _tmpSummary: String? = entity.summary
                    if (_tmpSummary == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8,
                            _tmpSummary)
                    }
                    val _tmpAlternativeName: String? = entity.alternativeName
                    if (_tmpAlternativeName == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindText(9,
                            _tmpAlternativeName)
                    }
                    val _tmpGeneration: Int? = entity.generation
                    if (_tmpGeneration == null) {
                        statement.bindNull(10)
                    } else {
                        // generation is widened from Int to Long.
                        statement.bindLong(10,
                            _tmpGeneration.toLong())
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
