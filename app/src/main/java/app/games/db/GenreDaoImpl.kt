/*
 * Reads and writes GenreEntity rows in the GenreEntity table through a RoomDatabase. Writes go
 * through one EntityInsertAdapter, which prepares an INSERT OR REPLACE statement and binds each
 * entity's id, name and url. saveAll runs that adapter for a whole list on a writable connection
 * inside a transaction. findByIds builds its SQL with one placeholder per id and binds the ids on
 * a read-only connection. It then turns each result row into a GenreEntity and closes the
 * statement whether or not reading succeeds.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.schedule.model.GenreEntity
import kotlin.reflect.KClass

internal class GenreDaoImpl(
    private val database: RoomDatabase,
) : GenreDao {
    /**
     * Saving a genre whose key already exists replaces that row rather than failing, so saving the
     * same genre twice leaves one row with the latest name and url.
     */
    private val insertionAdapter: EntityInsertAdapter<GenreEntity> =
        object : EntityInsertAdapter<GenreEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `GenreEntity` (`id`,`name`,`url`) VALUES (?,?,?)"
    
            override fun bind(statement: SQLiteStatement, entity: GenreEntity) {
                statement.bindLong(1,
                    entity.id)
                statement.bindText(2,
                    entity.name)
                statement.bindText(3,
                    entity.url)
            }
        }
    
    override fun saveAll(genres: List<GenreEntity>) {
        performBlocking(database, false,
            true) { _connection ->
            insertionAdapter.insert(_connection,
                genres)
        }
    }
    
    /**
     * For ids [3, 5] the SQL becomes SELECT * FROM GenreEntity WHERE id IN (?,?), with 3 bound at
     * index 1 and 5 at index 2. An empty list gives IN (), which SQLite accepts and which matches
     * nothing, so the result is empty. There is no ORDER BY, so SQLite decides the row order. A
     * repeated id in the input still yields only one row per stored genre.
     */
    override fun findByIds(ids: List<Long>): List<GenreEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM GenreEntity")
        _stringBuilder.append(" ")
        _stringBuilder.append("WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(database, true,
            false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex,
                        _item)
                    _argIndex++
                }
                // Indexes are looked up by name once, before the loop. A missing column throws
                // here instead of letting the loop read the wrong field.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt,
                    "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt,
                    "name")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt,
                    "url")
                val _result: MutableList<GenreEntity> = mutableListOf<GenreEntity>()
                while (_stmt.step()) {
                    val _item_1: GenreEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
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
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
