package app.games.db

import app.schedule.model.ReleaseDateEntity
import ff.c_2
import g5.g_2
import g5.w_2
import l5.b_2
import l5.j_2
import n5.d_2
import n5.*

internal class ReleaseDateDaoImpl(
    private val database: w_2,
) : ReleaseDateDao {
    /**
     * All four columns are always bound; category is an Int widened to Long and read back with
     * toInt().
     */
    private val insertionAdapter: g_2<ReleaseDateEntity> =
        object : g_2<ReleaseDateEntity>() {
            override fun b(): String =
                "INSERT OR REPLACE INTO `ReleaseDates` (`game_id`,`category`,`platform`,`date`) VALUES (?,?,?,?)"
    
            override fun a(statement: d_2, entity: ReleaseDateEntity) {
                statement.g(1,
                    entity.gameId)
                statement.g(2,
                    entity.category.toLong())
                statement.g(3,
                    entity.platform)
                statement.g(4,
                    entity.date)
            }
        }
    
    override fun insertReleaseDates(releaseDatesEntities: List<ReleaseDateEntity>) {
        b_2.d(database, false,
            true) { _connection ->
            insertionAdapter.c(_connection,
                releaseDatesEntities)
        }
    }
    
    /**
     * Returns every release row of gameId on one of the given platforms whose date is at least
     * from. Rows with category 7 are returned whatever their date, but still only for the given
     * platforms. There is no ORDER BY, so the order is not fixed.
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
        // The parentheses keep the OR local; without them, a category 7 row of any game on the
        // given platforms would match.
        _stringBuilder.append(" OR category = 7)")
        _stringBuilder.append(" AND platform in (")
        val _inputSize: Int = platforms.size
        l5.n_2.a(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return b_2.d(database, true,
            false) { _connection ->
            val _stmt: d_2 = _connection.t1(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.g(_argIndex,
                    gameId)
                _argIndex = 2
                _stmt.g(_argIndex,
                    from)
                // Platforms take positions 3 onward; with 3 platforms they use 3, 4 and 5.
                _argIndex = 3
                for (_item: Long in platforms) {
                    _stmt.g(_argIndex,
                        _item)
                    _argIndex++
                }
                val _columnIndexOfGameId: Int = j_2.c(_stmt,
                    "game_id")
                val _columnIndexOfCategory: Int = j_2.c(_stmt,
                    "category")
                val _columnIndexOfPlatform: Int = j_2.c(_stmt,
                    "platform")
                val _columnIndexOfDate: Int = j_2.c(_stmt,
                    "date")
                val _result: MutableList<ReleaseDateEntity> = mutableListOf<ReleaseDateEntity>()
                while (_stmt.m1()) {
                    val _item_1: ReleaseDateEntity
                    val _tmpGameId: Long
                    _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
                    val _tmpCategory: Int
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
        public fun getRequiredConverters(): List<c_2<*>> = emptyList()
    }
}
