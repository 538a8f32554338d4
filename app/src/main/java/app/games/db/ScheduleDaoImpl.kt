/*
 * Persists ScheduleEntity rows in the Schedule table and exposes an observable list of them
 * filtered through the ReleaseDates table. One Converters instance serves both directions. bind
 * turns the platform and genre sets into text columns and flattens the optional Cover into five
 * cover_ columns, and the LiveData query turns those columns back into sets and a Cover. insertAll
 * and deleteAll each run in their own write transaction. observeByPlatformsAndDate builds its SQL
 * once per call and lets Room's invalidation tracker rerun it whenever Schedule or ReleaseDates
 * change.
 */
package app.games.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.game.model.Platform
import app.schedule.model.Cover
import app.schedule.model.ScheduleEntity
import database.Converters
import kotlin.reflect.KClass

internal class ScheduleDaoImpl(
    private val database: RoomDatabase,
) : ScheduleDao {
    /**
     * One instance serves both the insert binding and the row mapping in
     * observeByPlatformsAndDate.
     */
    private val converters: Converters = Converters()
    
    private val insertionAdapter: EntityInsertAdapter<ScheduleEntity> =
        object : EntityInsertAdapter<ScheduleEntity>() {
            // The placeholder order must match the bindings in bind(): 1 id, 2 name, 3 platforms, 4
            // genres, 5 to 9 the cover fields. INSERT OR REPLACE deletes a row that conflicts on a
            // unique key and writes the new one instead of failing.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Schedule` (`id`,`name`,`platforms`,`genres`,`cover_ownerId`,`cover_url`,`cover_cloudinariId`,`cover_width`,`cover_height`) VALUES (?,?,?,?,?,?,?,?,?)"
    
            override fun bind(statement: SQLiteStatement, entity: ScheduleEntity) {
                statement.bindLong(1,
                    entity.id)
                statement.bindText(2,
                    entity.name)
                // A null platform set bypasses the converter and becomes a NULL column; only a
                // non-null set is turned into text.
                val _tmp: Set<Platform>? = entity.platforms
                val _tmp_1: String? = if (_tmp == null) null else converters.platformsToString(_tmp)
                if (_tmp_1 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3,
                        _tmp_1)
                }
                val _tmp_2: Set<Long>? = entity.genres
                // A null genre set becomes a NULL column through the converter.
                val _tmp_3: String? = converters.idsToString(_tmp_2)
                if (_tmp_3 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4,
                        _tmp_3)
                }
                // A present cover always writes a non-null ownerId and url, while a null cover
                // writes NULL to all five columns. The read side relies on that all-NULL pattern
                // to restore a null cover.
                val _tmp_4: Cover? = entity.cover
                if (_tmp_4 != null) {
                    statement.bindLong(5,
                        _tmp_4.ownerId)
                    statement.bindText(6,
                        _tmp_4.url)
                    val _tmp_5: String? = _tmp_4.cloudinariId
                    if (_tmp_5 == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindText(7,
                            _tmp_5)
                    }
                    // width and height are Int on Cover and are stored as Long, with null kept as
                    // NULL.
                    val _tmp_6: Int? = _tmp_4.width
                    if (_tmp_6 == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindLong(8,
                            _tmp_6.toLong())
                    }
                    val _tmp_7: Int? = _tmp_4.height
                    if (_tmp_7 == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindLong(9,
                            _tmp_7.toLong())
                    }
                } else {
                    statement.bindNull(5)
                    statement.bindNull(6)
                    statement.bindNull(7)
                    statement.bindNull(8)
                    statement.bindNull(9)
                }
            }
        }
    
    /**
     * The whole list is written in one transaction, so an exception during the insert leaves none
     * of this call's rows behind.
     */
    override fun insertAll(schedules: List<ScheduleEntity>) {
        performBlocking(database, false,
            true) { _connection ->
            insertionAdapter.insert(_connection,
                schedules)
        }
    }
    
    /**
     * Clears every Schedule row in a write transaction and leaves ReleaseDates untouched. A single
     * step is enough because DELETE returns no rows.
     */
    override fun deleteAll() {
        performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Schedule")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
    
    /**
     * Returns one row per scheduled game that has a release date on one of the given platforms on
     * or after date. For each game, RD keeps only matching rows whose date equals the game's
     * earliest matching date and whose category equals the smallest matching category. GROUP BY
     * Schedule.id then keeps a single row when several platforms tie. Games come out ordered by
     * that date, then category, then game id. An empty platform list puts in () everywhere, so the
     * list is empty.
     */
    override fun observeByPlatformsAndDate(platforms: List<Long>, date: Long): LiveData<List<ScheduleEntity>> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT DISTINCT * FROM Schedule")
        _stringBuilder.append(" ")
        _stringBuilder.append("INNER JOIN (")
        _stringBuilder.append("SELECT game_id, date, category, platform FROM ReleaseDates")
        _stringBuilder.append(" WHERE platform in (")
        val _inputSize: Int = platforms.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        _stringBuilder.append(" AND date >= ")
        _stringBuilder.append("?")
        _stringBuilder.append(" ORDER BY date ASC, category ASC, game_id ASC)")
        // Example: a game has rows (date 100, category 2) and (date 100, category 1) on platform
        // 6, and the query uses date 50. The game gets min date 100 and min category 1, so only
        // the second row joins.
        _stringBuilder.append(" as RD ON Schedule.id = RD.game_id")
        _stringBuilder.append(" AND RD.date = (SELECT min(date) FROM ReleaseDates")
        // The unqualified id is compared with game_id, which correlates each subquery with the
        // Schedule row being joined.
        _stringBuilder.append(" WHERE game_id == id AND platform in (")
        appendPlaceholders(_stringBuilder, platforms.size)
        _stringBuilder.append(") AND date >= ")
        _stringBuilder.append("?")
        _stringBuilder.append(")")
        _stringBuilder.append(" AND RD.category = (SELECT min(category) FROM ReleaseDates")
        _stringBuilder.append(" WHERE game_id == id AND platform in (")
        appendPlaceholders(_stringBuilder, platforms.size)
        _stringBuilder.append(") AND date >= ")
        _stringBuilder.append("?")
        _stringBuilder.append(")")
        _stringBuilder.append(" GROUP BY Schedule.id")
        _stringBuilder.append(" ORDER BY RD.date ASC, RD.category ASC, RD.game_id ASC")
        val _sql: String = _stringBuilder.toString()
        // The tables array tells the invalidation tracker which writes should rerun the query, and
        // the false flag runs the read outside a transaction. The block executes on every rerun,
        // so the SQL string built above is reused while the arguments are bound again each time.
        return database.invalidationTracker.createLiveData(arrayOf("Schedule",
                "ReleaseDates"
        ), false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The query holds three platform lists, each followed by the date argument.
                var _argIndex: Int = 1
                for (_item: Long in platforms) {
                    _stmt.bindLong(_argIndex,
                        _item)
                    _argIndex++
                }
                // With two platforms the indexes run as follows: 1 and 2 for the first list, 3 for
                // the date, 4 and 5 for the second list, 6 for the date, 7 and 8 for the third
                // list and 9 for the last date. Each jump is computed from _inputSize rather than
                // taken from the loop counter.
                _argIndex = 1 + _inputSize
                _stmt.bindLong(_argIndex,
                    date)
                _argIndex = 1 + _inputSize + 1
                for (_item_1: Long in platforms) {
                    _stmt.bindLong(_argIndex,
                        _item_1)
                    _argIndex++
                }
                _argIndex = 1 + _inputSize + 1 + _inputSize
                _stmt.bindLong(_argIndex,
                    date)
                _argIndex = 1 + _inputSize + 1 + _inputSize + 1
                for (_item_2: Long in platforms) {
                    _stmt.bindLong(_argIndex,
                        _item_2)
                    _argIndex++
                }
                _argIndex = 1 + _inputSize + 1 + _inputSize + 1 + _inputSize
                _stmt.bindLong(_argIndex,
                    date)
                // SELECT * also returns the joined RD columns, but only Schedule's columns are
                // looked up. Because they are found by name, their position in the join does not
                // matter.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt,
                    "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt,
                    "name")
                val _columnIndexOfPlatforms: Int = getColumnIndexOrThrow(_stmt,
                    "platforms")
                val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt,
                    "genres")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt,
                    "cover_ownerId")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt,
                    "cover_url")
                val _columnIndexOfCloudinariId: Int = getColumnIndexOrThrow(_stmt,
                    "cover_cloudinariId")
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt,
                    "cover_width")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt,
                    "cover_height")
                val _result: MutableList<ScheduleEntity> = mutableListOf<ScheduleEntity>()
                while (_stmt.step()) {
                    val _item_3: ScheduleEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPlatforms: Set<Platform>?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfPlatforms)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfPlatforms)
                    }
                    // A NULL platforms column stays a null set without calling the converter,
                    // matching how bind wrote it.
                    _tmpPlatforms = if (_tmp == null) null else converters.stringToPlatforms(_tmp)
                    val _tmpGenres: Set<Long>?
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfGenres)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfGenres)
                    }
                    // The possibly null genres string goes straight to the converter, which keeps a
                    // null column as a null set.
                    _tmpGenres = converters.stringToIds(_tmp_1)
                    // The cover is null only when all five cover columns are NULL, which is the
                    // pattern bind writes for a missing cover; any other combination builds a
                    // Cover.
                    val _tmpCover: Cover?
                    if ((_stmt.isNull(_columnIndexOfOwnerId) &&
                                _stmt.isNull(_columnIndexOfUrl)) &&
                        _stmt.isNull(_columnIndexOfCloudinariId) &&
                        _stmt.isNull(_columnIndexOfWidth) &&
                        _stmt.isNull(_columnIndexOfHeight)) {
                        _tmpCover = null
                    } else {
                        val _tmpOwnerId: Long
                        _tmpOwnerId = _stmt.getLong(_columnIndexOfOwnerId)
                        val _tmpUrl: String
                        _tmpUrl = _stmt.getText(_columnIndexOfUrl)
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
                            _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
                        }
                        val _tmpHeight: Int?
                        if (_stmt.isNull(_columnIndexOfHeight)) {
                            _tmpHeight = null
                        } else {
                            _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
                        }
                        _tmpCover =
                            Cover(ownerId =
                                _tmpOwnerId,
                                url = _tmpUrl,cloudinariId = _tmpCloudinariId,width = _tmpWidth,height = _tmpHeight)

                    }
                    // cover, platforms and genres are passed by name, so the constructor's
                    // parameter order need not match the column order.
                    _item_3 =
                        ScheduleEntity(id = _tmpId,
                            name = _tmpName,
                            cover = _tmpCover,
                            platforms = _tmpPlatforms,
                            genres = _tmpGenres
                        )
                    _result.add(_item_3)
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
