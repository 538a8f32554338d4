/*
 * Writes and reads image rows keyed by owner id in the ImageEntity table through Room. The insert
 * adapter turns each ImageEntity into one INSERT OR REPLACE, binding its five fields by position
 * and writing null optional fields as SQL NULL. getImages builds a fixed SELECT with owner and
 * LIMIT placeholders, runs it on a blocking read-only connection, and maps each row back to an
 * ImageEntity. It reads the same column names the insert writes, so nullable fields come back null
 * exactly where NULL was stored.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.schedule.model.ImageEntity
import kotlin.reflect.KClass

internal class ImageDaoImpl(
    private val database: RoomDatabase,
) : ImageDao {
    /**
     * cloudinariId, width and height are the only nullable columns; width and height are widened
     * to Long and read back with toInt().
     */
    private val insertionAdapter: EntityInsertAdapter<ImageEntity> =
        object : EntityInsertAdapter<ImageEntity>() {
            // The column names differ from the property names (image_url for url, cloudinary_id
            // for cloudinariId), and the reader below uses the same column names.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ImageEntity` (`owner_id`,`image_url`,`cloudinary_id`,`width`,`height`) VALUES (?,?,?,?,?)"
    
            // Positions 1 to 5 must follow the column list in createQuery: owner_id, image_url,
            // cloudinary_id, width, height.
            override fun bind(statement: SQLiteStatement, entity: ImageEntity) {
                statement.bindLong(1,
                    entity.ownerId)
                statement.bindText(2,
                    entity.url)
                // bindText takes a non-null String, so a null id has to be written with bindNull
                // instead.
                val _tmpCloudinariId: String? = entity.cloudinariId
                if (_tmpCloudinariId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3,
                        _tmpCloudinariId)
                }
                val _tmpWidth: Int? = entity.width
                if (_tmpWidth == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4,
                        _tmpWidth.toLong())
                }
                val _tmpHeight: Int? = entity.height
                if (_tmpHeight == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5,
                        _tmpHeight.toLong())
                }
            }
        }
    
    /**
     * Returns at most limit rows for ownerId, in no fixed order since the query has no ORDER BY.
     * In SQLite a negative LIMIT means no upper bound, and zero returns no rows.
     */
    override fun getImages(ownerId: Long, limit: Int): List<ImageEntity> {
        val _sql: String = "SELECT * FROM ImageEntity WHERE owner_id = ? LIMIT ?"
        // The true and false flags ask for a read-only connection without a transaction; the
        // caller blocks until the rows are mapped.
        return performBlocking(database, true,
            false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // finally closes the prepared statement even when binding, column lookup or a row read
            // throws.
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex,
                    ownerId)
                // Position 2 is the LIMIT placeholder, bound as a Long.
                _argIndex = 2
                _stmt.bindLong(_argIndex,
                    limit.toLong())
                // Column positions are looked up by name once, before the loop; if a column is
                // missing from the SELECT * result, the lookup throws instead of reading the wrong
                // field.
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt,
                    "owner_id")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt,
                    "image_url")
                val _columnIndexOfCloudinariId: Int = getColumnIndexOrThrow(_stmt,
                    "cloudinary_id")
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt,
                    "width")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt,
                    "height")
                val _result: MutableList<ImageEntity> = mutableListOf<ImageEntity>()
                // Each step() moves to the next row and returns false after the last, so an owner
                // with no images, or a limit of 0, yields an empty list.
                while (_stmt.step()) {
                    val _item: ImageEntity
                    val _tmpOwnerId: Long
                    _tmpOwnerId = _stmt.getLong(_columnIndexOfOwnerId)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    // isNull is checked first so a stored NULL maps to a null property instead of
                    // being read with getText; width and height follow the same pattern.
                    val _tmpCloudinariId: String?
                    if (_stmt.isNull(_columnIndexOfCloudinariId)) {
                        _tmpCloudinariId = null
                    } else {
                        _tmpCloudinariId = _stmt.getText(_columnIndexOfCloudinariId)
                    }
                    val _tmpWidth: Int?
                    if (_stmt.isNull(_columnIndexOfWidth)) {
                        _tmpWidth = null
                    } else {
                        // A stored width of 1920 reads back as 1920; toInt() leaves any value that
                        // was written from an Int unchanged.
                        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
                    }
                    val _tmpHeight: Int?
                    if (_stmt.isNull(_columnIndexOfHeight)) {
                        _tmpHeight = null
                    } else {
                        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
                    }
                    _item =
                        ImageEntity(ownerId = _tmpOwnerId,
                            url = _tmpUrl,cloudinariId = _tmpCloudinariId,width = _tmpWidth,height = _tmpHeight)

                    _result.add(_item)
                }
                // The list is the lambda's value, which performBlocking returns to the caller.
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
