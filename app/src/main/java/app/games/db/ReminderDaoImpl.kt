/*
 * Stores game release reminders in the Reminders table and reads them back as ReminderEntity
 * objects. Writes go through two adapters built once in init: one turns an entity into an INSERT
 * OR REPLACE of eleven columns, the other deletes by the game and platform pair. Each read method
 * prepares its SQL on a connection from performBlocking or createFlow, resolves column positions
 * by name, then maps every row back, converting the date category and shown flag through
 * Converters and rebuilding the flattened cover. The performBlocking calls block the calling
 * thread until they finish.
 */
package app.games.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.schedule.model.Cover
import app.schedule.model.ReminderEntity
import database.Converters
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import me.deft.nerfthis.common.DateCategory

@Suppress("REDUNDANT_PROJECTION")
public class ReminderDaoImpl(
  __db: RoomDatabase,
) : ReminderStore {
  /**
   * One Converters instance shared by the insert adapter and every read method; it maps
   * DateCategory and Boolean to the integer codes stored in date_category and shown, and back.
   */
  private val __converters: Converters = Converters()

  /**
   * Passed to performBlocking and createFlow, which hand each method a connection to prepare
   * statements on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by saveReminders and addReminder.
   */
  private val __insertAdapterOfReminderEntity: EntityInsertAdapter<ReminderEntity>

  /**
   * Holds the delete statement for a whole entity; its binding ignores every field except the two
   * key ids.
   */
  private val __deletionAdapterOfReminderEntity: EntityDeleteOrUpdateAdapter<ReminderEntity>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row that collides with an existing one on a unique constraint
    // replaces it instead of failing, so saving a reminder whose key already exists overwrites it.
    this.__insertAdapterOfReminderEntity = object : EntityInsertAdapter<ReminderEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Reminders` (`game_id`,`platform_id`,`notify_date`,`date_category`,`name`,`shown`,`cover_ownerId`,`cover_url`,`cover_cloudinariId`,`cover_width`,`cover_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter numbers are positional and must follow the column list in createQuery() exactly.
      // Adding or reordering a column means renumbering every later slot.
      protected override fun bind(statement: SQLiteStatement, entity: ReminderEntity) {
        statement.bindLong(1, entity.gameId)
        statement.bindLong(2, entity.platformId)
        statement.bindLong(3, entity.notifyDate)
        // The enum is stored as the integer from dateCategoryToCode; toDateCategory must map the
        // same codes back, or reads return a different category than was written.
        val _tmp: Int = __converters.dateCategoryToCode(entity.dateCategory)
        statement.bindLong(4, _tmp.toLong())
        statement.bindText(5, entity.name)
        // shown is stored as an integer through booleanToInt, and two read queries filter on shown
        // = 0, so the converter's mapping of false decides which rows count as not shown.
        val _tmp_1: Int = __converters.booleanToInt(entity.isShown)
        statement.bindLong(6, _tmp_1.toLong())
        // The cover is flattened into five cover_ columns; owner id and url are bound directly
        // while the other three may be NULL one by one.
        val _tmpCover: Cover? = entity.cover
        if (_tmpCover != null) {
          statement.bindLong(7, _tmpCover.ownerId)
          statement.bindText(8, _tmpCover.url)
          val _tmpCloudinariId: String? = _tmpCover.cloudinariId
          if (_tmpCloudinariId == null) {
            statement.bindNull(9)
          } else {
            statement.bindText(9, _tmpCloudinariId)
          }
          val _tmpWidth: Int? = _tmpCover.width
          if (_tmpWidth == null) {
            statement.bindNull(10)
          } else {
            statement.bindLong(10, _tmpWidth.toLong())
          }
          val _tmpHeight: Int? = _tmpCover.height
          if (_tmpHeight == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, _tmpHeight.toLong())
          }
        } else {
          // A missing cover writes NULL to all five columns, the one pattern the read methods turn
          // back into a null cover.
          statement.bindNull(7)
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
        }
      }
    }
    // Rows are identified by the game_id and platform_id pair, the same key removeReminder
    // deletes by.
    this.__deletionAdapterOfReminderEntity = object : EntityDeleteOrUpdateAdapter<ReminderEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `Reminders` WHERE `game_id` = ? AND `platform_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ReminderEntity) {
        // Only the two key fields are bound, so other fields of the passed entity, such as name or
        // shown, do not affect which row is removed.
        statement.bindLong(1, entity.gameId)
        statement.bindLong(2, entity.platformId)
      }
    }
  }

  /**
   * Returns reminders due at or after from, plus every row whose date_category code is 7 whatever
   * its date, newest notify_date first; no matching rows gives an empty list.
   */
  public override fun getReminders(from: Long): List<ReminderEntity> {
    val _sql: String = "SELECT * FROM Reminders WHERE notify_date >= ?  OR date_category = 7 ORDER BY notify_date DESC"
    // Read-only connection with no transaction; the call blocks until the list is built.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the single placeholder; the literal 7 in the SQL is not a parameter.
        _stmt.bindLong(_argIndex, from)
        // Column positions are looked up by name once before the loop, so SELECT * column order
        // does not matter, and a renamed or dropped column fails here with an exception rather
        // than reading the wrong field.
        val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt, "game_id")
        val _columnIndexOfPlatformId: Int = getColumnIndexOrThrow(_stmt, "platform_id")
        val _columnIndexOfNotifyDate: Int = getColumnIndexOrThrow(_stmt, "notify_date")
        val _columnIndexOfDateCategory: Int = getColumnIndexOrThrow(_stmt, "date_category")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShown: Int = getColumnIndexOrThrow(_stmt, "shown")
        val _columnIndexOfCoverOwnerId: Int = getColumnIndexOrThrow(_stmt, "cover_ownerId")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfCoverCloudinariId: Int = getColumnIndexOrThrow(_stmt, "cover_cloudinariId")
        val _columnIndexOfCoverWidth: Int = getColumnIndexOrThrow(_stmt, "cover_width")
        val _columnIndexOfCoverHeight: Int = getColumnIndexOrThrow(_stmt, "cover_height")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // step() advances one row and returns false after the last, so the loop reads each row
        // exactly once.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
          val _tmpPlatformId: Long
          _tmpPlatformId = _stmt.getLong(_columnIndexOfPlatformId)
          val _tmpNotifyDate: Long
          _tmpNotifyDate = _stmt.getLong(_columnIndexOfNotifyDate)
          val _tmpDateCategory: DateCategory
          val _tmp: Int
          // SQLite hands back a 64-bit integer; the code is narrowed to Int before conversion.
          _tmp = _stmt.getLong(_columnIndexOfDateCategory).toInt()
          _tmpDateCategory = __converters.toDateCategory(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpShown: Int
          _tmpShown = _stmt.getLong(_columnIndexOfShown).toInt()
          val _tmpShown_1: Boolean
          _tmpShown_1 = __converters.intToBoolean(_tmpShown)
          // Cover is null only when all five cover columns are NULL; if any one has a value, a
          // Cover is built and the nullable fields are read one by one.
          val _tmpCover: Cover?
          if (_stmt.isNull(_columnIndexOfCoverOwnerId) && _stmt.isNull(_columnIndexOfCoverUrl) &&
              _stmt.isNull(_columnIndexOfCoverCloudinariId) && _stmt.isNull(_columnIndexOfCoverWidth)
              && _stmt.isNull(_columnIndexOfCoverHeight)) {
            _tmpCover = null
          } else {
            val _tmpOwnerId: Long
            _tmpOwnerId = _stmt.getLong(_columnIndexOfCoverOwnerId)
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfCoverUrl)
            val _tmpCloudinariId: String?
            if (_stmt.isNull(_columnIndexOfCoverCloudinariId)) {
              _tmpCloudinariId = null
            } else {
              _tmpCloudinariId = _stmt.getText(_columnIndexOfCoverCloudinariId)
            }
            val _tmpWidth: Int?
            if (_stmt.isNull(_columnIndexOfCoverWidth)) {
              _tmpWidth = null
            } else {
              // Width and height are stored as 64-bit integers and narrowed back to Int.
              _tmpWidth = _stmt.getLong(_columnIndexOfCoverWidth).toInt()
            }
            val _tmpHeight: Int?
            if (_stmt.isNull(_columnIndexOfCoverHeight)) {
              _tmpHeight = null
            } else {
              _tmpHeight = _stmt.getLong(_columnIndexOfCoverHeight).toInt()
            }
            _tmpCover = Cover(_tmpOwnerId, _tmpUrl, _tmpCloudinariId, _tmpWidth, _tmpHeight)
          }
          // Argument order here puts cover before name and shown, which differs from the column
          // order, so a change to the ReminderEntity constructor must be mirrored in all four
          // readers.
          _item =
              ReminderEntity(_tmpGameId,_tmpPlatformId,_tmpNotifyDate,_tmpDateCategory,_tmpCover,_tmpName,_tmpShown_1)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or
        // converter throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns reminders not yet shown whose notify_date lies in an inclusive window starting at
   * from; for from = 1,000 the window is 1,000 through 86,400,999.
   */
  public override fun getNotShownRemindersForDay(from: Long): List<ReminderEntity> {
    // 86,399,999 is one less than 86,400,000, the number of milliseconds in 24 hours, so with both
    // bounds inclusive the window holds exactly 86,400,000 consecutive values; unlike
    // getReminders, rows with date_category 7 get no exception here.
    val _sql: String = "SELECT * FROM Reminders WHERE notify_date >= ? AND notify_date <= ?+86399999 and shown = 0"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same from value fills both placeholders: the lower bound and the base the SQL adds
        // the offset to.
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt, "game_id")
        val _columnIndexOfPlatformId: Int = getColumnIndexOrThrow(_stmt, "platform_id")
        val _columnIndexOfNotifyDate: Int = getColumnIndexOrThrow(_stmt, "notify_date")
        val _columnIndexOfDateCategory: Int = getColumnIndexOrThrow(_stmt, "date_category")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShown: Int = getColumnIndexOrThrow(_stmt, "shown")
        val _columnIndexOfCoverOwnerId: Int = getColumnIndexOrThrow(_stmt, "cover_ownerId")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfCoverCloudinariId: Int = getColumnIndexOrThrow(_stmt, "cover_cloudinariId")
        val _columnIndexOfCoverWidth: Int = getColumnIndexOrThrow(_stmt, "cover_width")
        val _columnIndexOfCoverHeight: Int = getColumnIndexOrThrow(_stmt, "cover_height")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // The row mapping below is the same as in getReminders and must change with it.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
          val _tmpPlatformId: Long
          _tmpPlatformId = _stmt.getLong(_columnIndexOfPlatformId)
          val _tmpNotifyDate: Long
          _tmpNotifyDate = _stmt.getLong(_columnIndexOfNotifyDate)
          val _tmpDateCategory: DateCategory
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDateCategory).toInt()
          _tmpDateCategory = __converters.toDateCategory(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpShown: Int
          _tmpShown = _stmt.getLong(_columnIndexOfShown).toInt()
          val _tmpShown_1: Boolean
          _tmpShown_1 = __converters.intToBoolean(_tmpShown)
          val _tmpCover: Cover?
          if (_stmt.isNull(_columnIndexOfCoverOwnerId) && _stmt.isNull(_columnIndexOfCoverUrl) &&
              _stmt.isNull(_columnIndexOfCoverCloudinariId) && _stmt.isNull(_columnIndexOfCoverWidth)
              && _stmt.isNull(_columnIndexOfCoverHeight)) {
            _tmpCover = null
          } else {
            val _tmpOwnerId: Long
            _tmpOwnerId = _stmt.getLong(_columnIndexOfCoverOwnerId)
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfCoverUrl)
            val _tmpCloudinariId: String?
            if (_stmt.isNull(_columnIndexOfCoverCloudinariId)) {
              _tmpCloudinariId = null
            } else {
              _tmpCloudinariId = _stmt.getText(_columnIndexOfCoverCloudinariId)
            }
            val _tmpWidth: Int?
            if (_stmt.isNull(_columnIndexOfCoverWidth)) {
              _tmpWidth = null
            } else {
              _tmpWidth = _stmt.getLong(_columnIndexOfCoverWidth).toInt()
            }
            val _tmpHeight: Int?
            if (_stmt.isNull(_columnIndexOfCoverHeight)) {
              _tmpHeight = null
            } else {
              _tmpHeight = _stmt.getLong(_columnIndexOfCoverHeight).toInt()
            }
            _tmpCover = Cover(_tmpOwnerId, _tmpUrl, _tmpCloudinariId, _tmpWidth, _tmpHeight)
          }
          _item =
              ReminderEntity(_tmpGameId,_tmpPlatformId,_tmpNotifyDate,_tmpDateCategory,_tmpCover,_tmpName,_tmpShown_1)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every not-yet-shown reminder at or after from, with no upper bound and no ORDER BY, so
   * the list order is whatever SQLite produces.
   */
  public override fun getUpcomingReminders(from: Long): List<ReminderEntity> {
    val _sql: String = "SELECT * FROM Reminders WHERE notify_date >= ? and shown = 0"
    // Like the other reads, this blocks the calling thread on a read-only connection.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt, "game_id")
        val _columnIndexOfPlatformId: Int = getColumnIndexOrThrow(_stmt, "platform_id")
        val _columnIndexOfNotifyDate: Int = getColumnIndexOrThrow(_stmt, "notify_date")
        val _columnIndexOfDateCategory: Int = getColumnIndexOrThrow(_stmt, "date_category")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShown: Int = getColumnIndexOrThrow(_stmt, "shown")
        val _columnIndexOfCoverOwnerId: Int = getColumnIndexOrThrow(_stmt, "cover_ownerId")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfCoverCloudinariId: Int = getColumnIndexOrThrow(_stmt, "cover_cloudinariId")
        val _columnIndexOfCoverWidth: Int = getColumnIndexOrThrow(_stmt, "cover_width")
        val _columnIndexOfCoverHeight: Int = getColumnIndexOrThrow(_stmt, "cover_height")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // An empty table or no matches gives an empty list, never null.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
          val _tmpPlatformId: Long
          _tmpPlatformId = _stmt.getLong(_columnIndexOfPlatformId)
          val _tmpNotifyDate: Long
          _tmpNotifyDate = _stmt.getLong(_columnIndexOfNotifyDate)
          val _tmpDateCategory: DateCategory
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDateCategory).toInt()
          _tmpDateCategory = __converters.toDateCategory(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpShown: Int
          _tmpShown = _stmt.getLong(_columnIndexOfShown).toInt()
          val _tmpShown_1: Boolean
          _tmpShown_1 = __converters.intToBoolean(_tmpShown)
          val _tmpCover: Cover?
          if (_stmt.isNull(_columnIndexOfCoverOwnerId) && _stmt.isNull(_columnIndexOfCoverUrl) &&
              _stmt.isNull(_columnIndexOfCoverCloudinariId) && _stmt.isNull(_columnIndexOfCoverWidth)
              && _stmt.isNull(_columnIndexOfCoverHeight)) {
            _tmpCover = null
          } else {
            val _tmpOwnerId: Long
            _tmpOwnerId = _stmt.getLong(_columnIndexOfCoverOwnerId)
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfCoverUrl)
            val _tmpCloudinariId: String?
            if (_stmt.isNull(_columnIndexOfCoverCloudinariId)) {
              _tmpCloudinariId = null
            } else {
              _tmpCloudinariId = _stmt.getText(_columnIndexOfCoverCloudinariId)
            }
            val _tmpWidth: Int?
            if (_stmt.isNull(_columnIndexOfCoverWidth)) {
              _tmpWidth = null
            } else {
              _tmpWidth = _stmt.getLong(_columnIndexOfCoverWidth).toInt()
            }
            val _tmpHeight: Int?
            if (_stmt.isNull(_columnIndexOfCoverHeight)) {
              _tmpHeight = null
            } else {
              _tmpHeight = _stmt.getLong(_columnIndexOfCoverHeight).toInt()
            }
            _tmpCover = Cover(_tmpOwnerId, _tmpUrl, _tmpCloudinariId, _tmpWidth, _tmpHeight)
          }
          _item =
              ReminderEntity(_tmpGameId,_tmpPlatformId,_tmpNotifyDate,_tmpDateCategory,_tmpCover,_tmpName,_tmpShown_1)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in Reminders; with no WHERE clause a single step() runs the whole delete.
   */
  public override fun clear() {
    val _sql: String = "DELETE FROM Reminders"
    // Writable connection inside a transaction, so the delete is applied as one unit.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the reminder for one game and platform pair; if no row matches, nothing changes and no
   * error is raised.
   */
  public override fun removeReminder(gameId: Long, platformId: Long) {
    val _sql: String = "DELETE FROM Reminders WHERE game_id = ? AND platform_id = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Order matters: game_id binds to the first placeholder and platform_id to the second,
        // matching the WHERE clause.
        _stmt.bindLong(_argIndex, gameId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, platformId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that emits the reminders for one game, earliest notify_date first, and emits
   * again when Room marks the Reminders table as changed, for example after saveReminders, clear
   * or removeReminder.
   */
  public override fun observeReminders(gameId: Long): Flow<List<ReminderEntity>> {
    val _sql: String = "SELECT * FROM Reminders WHERE game_id = ? ORDER BY notify_date ASC"
    // The array names the tables whose changes trigger a re-query; the false means the query runs
    // outside a transaction.
    return createFlow(__db, false, arrayOf("Reminders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, gameId)
        val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt, "game_id")
        val _columnIndexOfPlatformId: Int = getColumnIndexOrThrow(_stmt, "platform_id")
        val _columnIndexOfNotifyDate: Int = getColumnIndexOrThrow(_stmt, "notify_date")
        val _columnIndexOfDateCategory: Int = getColumnIndexOrThrow(_stmt, "date_category")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShown: Int = getColumnIndexOrThrow(_stmt, "shown")
        val _columnIndexOfCoverOwnerId: Int = getColumnIndexOrThrow(_stmt, "cover_ownerId")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfCoverCloudinariId: Int = getColumnIndexOrThrow(_stmt, "cover_cloudinariId")
        val _columnIndexOfCoverWidth: Int = getColumnIndexOrThrow(_stmt, "cover_width")
        val _columnIndexOfCoverHeight: Int = getColumnIndexOrThrow(_stmt, "cover_height")
        val _result: MutableList<ReminderEntity> = mutableListOf()
        // Each emission builds a new list from the current rows, so collectors get a fresh list
        // after each table change.
        while (_stmt.step()) {
          val _item: ReminderEntity
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
          val _tmpPlatformId: Long
          _tmpPlatformId = _stmt.getLong(_columnIndexOfPlatformId)
          val _tmpNotifyDate: Long
          _tmpNotifyDate = _stmt.getLong(_columnIndexOfNotifyDate)
          val _tmpDateCategory: DateCategory
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDateCategory).toInt()
          _tmpDateCategory = __converters.toDateCategory(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpShown: Int
          _tmpShown = _stmt.getLong(_columnIndexOfShown).toInt()
          val _tmpShown_1: Boolean
          _tmpShown_1 = __converters.intToBoolean(_tmpShown)
          val _tmpCover: Cover?
          if (_stmt.isNull(_columnIndexOfCoverOwnerId) && _stmt.isNull(_columnIndexOfCoverUrl) &&
              _stmt.isNull(_columnIndexOfCoverCloudinariId) && _stmt.isNull(_columnIndexOfCoverWidth)
              && _stmt.isNull(_columnIndexOfCoverHeight)) {
            _tmpCover = null
          } else {
            val _tmpOwnerId: Long
            _tmpOwnerId = _stmt.getLong(_columnIndexOfCoverOwnerId)
            val _tmpUrl: String
            _tmpUrl = _stmt.getText(_columnIndexOfCoverUrl)
            val _tmpCloudinariId: String?
            if (_stmt.isNull(_columnIndexOfCoverCloudinariId)) {
              _tmpCloudinariId = null
            } else {
              _tmpCloudinariId = _stmt.getText(_columnIndexOfCoverCloudinariId)
            }
            val _tmpWidth: Int?
            if (_stmt.isNull(_columnIndexOfCoverWidth)) {
              _tmpWidth = null
            } else {
              _tmpWidth = _stmt.getLong(_columnIndexOfCoverWidth).toInt()
            }
            val _tmpHeight: Int?
            if (_stmt.isNull(_columnIndexOfCoverHeight)) {
              _tmpHeight = null
            } else {
              _tmpHeight = _stmt.getLong(_columnIndexOfCoverHeight).toInt()
            }
            _tmpCover = Cover(_tmpOwnerId, _tmpUrl, _tmpCloudinariId, _tmpWidth, _tmpHeight)
          }
          _item =
              ReminderEntity(_tmpGameId,_tmpPlatformId,_tmpNotifyDate,_tmpDateCategory,_tmpCover,_tmpName,_tmpShown_1)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts every entity in the list in one write transaction; rows that conflict are replaced,
   * and an empty list writes nothing.
   */
  public override fun saveReminders(reminders: List<ReminderEntity>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfReminderEntity.insert(_connection, reminders)
    }
  }

  /**
   * Single-entity form of saveReminders, using the same adapter and replace-on-conflict rule.
   */
  public override fun addReminder(reminder: ReminderEntity) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfReminderEntity.insert(_connection, reminder)
    }
  }

  /**
   * Reports no extra converter classes; Converters is instantiated directly in this class instead.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
