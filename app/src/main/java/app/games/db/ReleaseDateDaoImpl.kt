/*
 * Stores and queries ReleaseDateEntity rows in the ReleaseDates table. The insert adapter binds
 * game id, category, platform and date into an INSERT OR REPLACE statement, and insertReleaseDates
 * runs it for a list inside a write transaction. getReleaseDates assembles SQL with a fixed game
 * id placeholder and date placeholder, followed by one placeholder per platform. It binds the
 * arguments in that order and maps each row back into an entity. The Int category is converted to
 * the Long that SQLite stores, and back again on reading.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.schedule.model.ReleaseDateEntity
import kotlin.reflect.KClass

internal class ReleaseDateDaoImpl(
    private val database: RoomDatabase,
) : ReleaseDateDao {
    private val insertionAdapter: EntityInsertAdapter<ReleaseDateEntity> =
        object : EntityInsertAdapter<ReleaseDateEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ReleaseDates` (`game_id`,`category`,`platform`,`date`) VALUES (?,?,?,?)"
    
            override fun bind(statement: SQLiteStatement, entity: ReleaseDateEntity) {
                statement.bindLong(1,
                    entity.gameId)
                // category is an Int on the entity and is widened to a Long here; getReleaseDates
                // narrows it back with toInt.
                statement.bindLong(2,
                    entity.category.toLong())
                statement.bindLong(3,
                    entity.platform)
                statement.bindLong(4,
                    entity.date)
            }
        }
    
    override fun insertReleaseDates(releaseDatesEntities: List<ReleaseDateEntity>) {
        performBlocking(database, false,
            true) { _connection ->
            insertionAdapter.insert(_connection,
                releaseDatesEntities)
        }
    }
    
    /**
     * Matches rows of one game on the given platforms whose date is at least from, plus rows with
     * category 7 whatever their date. The OR sits inside its own parentheses, so the game and
     * platform tests still apply to both cases. For gameId 10, from 1000 and platforms [6, 48],
     * index 1 gets 10, index 2 gets 1000, and indexes 3 and 4 get 6 and 48. An empty platform list
     * leaves platform in (), so no row matches.
     */
    override fun getReleaseDates(
        gameId: Long,
        from: Long,
        platforms: List<Long>,
    ): List<ReleaseDateEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM ReleaseDates WHERE game_id = ")
        _stringBuilder.append("?")
        _stringBuilder.append(" AND (")
        _stringBuilder.append("date >= ")
        _stringBuilder.append("?")
        _stringBuilder.append(" OR category = 7)")
        _stringBuilder.append(" AND platform in (")
        val _inputSize: Int = platforms.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(database, true,
            false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex,
                    gameId)
                _argIndex = 2
                _stmt.bindLong(_argIndex,
                    from)
                _argIndex = 3
                for (_item: Long in platforms) {
                    _stmt.bindLong(_argIndex,
                        _item)
                    _argIndex++
                }
                val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt,
                    "game_id")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt,
                    "category")
                val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt,
                    "platform")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt,
                    "date")
                val _result: MutableList<ReleaseDateEntity> = mutableListOf<ReleaseDateEntity>()
                while (_stmt.step()) {
                    val _item_1: ReleaseDateEntity
                    val _tmpGameId: Long
                    _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
                    val _tmpCategory: Int
                    // Read back as a Long and narrowed to Int, the reverse of the widening in
                    // bind.
                    _tmpCategory = _stmt.getLong(_columnIndexOfCategory).toInt()
                    val _tmpPlatform: Long
                    _tmpPlatform = _stmt.getLong(_columnIndexOfPlatform)
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_columnIndexOfDate)
                    _item_1 =
                        ReleaseDateEntity(gameId = _tmpGameId,
                            category = _tmpCategory,
                            platform = _tmpPlatform,date = _tmpDate

                        )
                    _result.add(_item_1)
                }
                _result
            } finally {
                _stmt.close()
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
