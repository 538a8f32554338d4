package app.games.db

import app.schedule.model.ImageEntity
import ff.c_2
import g5.g_2
import g5.w_2
import l5.b_2
import l5.j_2
import n5.d_2
import n5.*

internal class ImageDaoImpl(
    private val database: w_2,
) : ImageDao {
    /**
     * cloudinariId, width and height are the only nullable columns; width and height are widened
     * to Long and read back with toInt().
     */
    private val insertionAdapter: g_2<ImageEntity> =
        object : g_2<ImageEntity>() {
            // The column names differ from the property names (image_url for url, cloudinary_id
            // for cloudinariId), and the reader below uses the same column names.
            override fun b(): String =
                "INSERT OR REPLACE INTO `ImageEntity` (`owner_id`,`image_url`,`cloudinary_id`,`width`,`height`) VALUES (?,?,?,?,?)"
    
            override fun a(statement: d_2, entity: ImageEntity) {
                statement.g(1,
                    entity.ownerId)
                statement.Z(2,
                    entity.url)
                val _tmpCloudinariId: String? = entity.cloudinariId
                if (_tmpCloudinariId == null) {
                    statement.k(3)
                } else {
                    statement.Z(3,
                        _tmpCloudinariId)
                }
                val _tmpWidth: Int? = entity.width
                if (_tmpWidth == null) {
                    statement.k(4)
                } else {
                    statement.g(4,
                        _tmpWidth.toLong())
                }
                val _tmpHeight: Int? = entity.height
                if (_tmpHeight == null) {
                    statement.k(5)
                } else {
                    statement.g(5,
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
        return b_2.d(database, true,
            false) { _connection ->
            val _stmt: d_2 = _connection.t1(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.g(_argIndex,
                    ownerId)
                // Position 2 is the LIMIT placeholder, bound as a Long.
                _argIndex = 2
                _stmt.g(_argIndex,
                    limit.toLong())
                val _columnIndexOfOwnerId: Int = j_2.c(_stmt,
                    "owner_id")
                val _columnIndexOfUrl: Int = j_2.c(_stmt,
                    "image_url")
                val _columnIndexOfCloudinariId: Int = j_2.c(_stmt,
                    "cloudinary_id")
                val _columnIndexOfWidth: Int = j_2.c(_stmt,
                    "width")
                val _columnIndexOfHeight: Int = j_2.c(_stmt,
                    "height")
                val _result: MutableList<ImageEntity> = mutableListOf<ImageEntity>()
                while (_stmt.m1()) {
                    val _item: ImageEntity
                    val _tmpOwnerId: Long
                    _tmpOwnerId = _stmt.getLong(_columnIndexOfOwnerId)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.A0(_columnIndexOfUrl)
                    val _tmpCloudinariId: String?
                    if (_stmt.isNull(_columnIndexOfCloudinariId)) {
                        _tmpCloudinariId = null
                    } else {
                        _tmpCloudinariId = _stmt.A0(_columnIndexOfCloudinariId)
                    }
                    val _tmpWidth: Int?
                    if (_stmt.isNull(_columnIndexOfWidth)) {
                        _tmpWidth = null
                    } else {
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
