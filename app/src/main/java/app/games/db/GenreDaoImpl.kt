package app.games.db

import app.schedule.model.GenreEntity
import ff.c_2
import g5.g_2
import g5.w_2
import l5.b_2
import l5.j_2
import n5.d_2
import n5.*

internal class GenreDaoImpl(
    private val database: w_2,
) : ItemRelationDao {
    /**
     * id, name and url are bound in placeholder order, and none is nullable, so every row written
     * here has all three.
     */
    private val insertionAdapter: g_2<GenreEntity> =
        object : g_2<GenreEntity>() {
            override fun b(): String =
                "INSERT OR REPLACE INTO `GenreEntity` (`id`,`name`,`url`) VALUES (?,?,?)"
    
            override fun a(statement: d_2, entity: GenreEntity) {
                statement.g(1,
                    entity.id)
                statement.Z(2,
                    entity.name)
                statement.Z(3,
                    entity.url)
            }
        }
    
    override fun saveAll(genres: List<GenreEntity>) {
        b_2.d(database, false,
            true) { _connection ->
            insertionAdapter.c(_connection,
                genres)
        }
    }
    
    /**
     * Returns the genres whose id is in ids, in no fixed order since there is no ORDER BY. Ids
     * with no stored genre are skipped, and a duplicated id still yields only one row.
     */
    override fun findByIds(ids: List<Long>): List<GenreEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM GenreEntity")
        _stringBuilder.append(" ")
        _stringBuilder.append("WHERE id IN (")
        val _inputSize: Int = ids.size
        l5.n_2.a(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return b_2.d(database, true,
            false) { _connection ->
            val _stmt: d_2 = _connection.t1(_sql)
            try {
                // Placeholders start at 1 and take one slot per id, in list order.
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.g(_argIndex,
                        _item)
                    _argIndex++
                }
                val _columnIndexOfId: Int = j_2.c(_stmt,
                    "id")
                val _columnIndexOfName: Int = j_2.c(_stmt,
                    "name")
                val _columnIndexOfUrl: Int = j_2.c(_stmt,
                    "url")
                val _result: MutableList<GenreEntity> = mutableListOf<GenreEntity>()
                while (_stmt.m1()) {
                    val _item_1: GenreEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.A0(_columnIndexOfName)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.A0(_columnIndexOfUrl)
                    _item_1 =
                        GenreEntity(id = _tmpId,name = _tmpName,url = _tmpUrl)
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
