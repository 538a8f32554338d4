/*
 * Implements GameDao by turning a GameEntity into one INSERT OR REPLACE row of the Games table.
 * List fields go through Converters into text, and the nullable cover is flattened into five
 * cover_ columns. The database handle and the adapter are set once in init.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import app.schedule.model.Cover
import app.schedule.model.GameEntity
import database.Converters
import kotlin.reflect.KClass

@Suppress("REDUNDANT_PROJECTION")
public class GameDaoImpl(
  __db: RoomDatabase,
) : GameDao {
  /**
   * Turns platforms and the three id lists into text for their Games columns.
   */
  private val __converters: Converters = Converters()

  private val __db: RoomDatabase

  private val __insertAdapterOfGameEntity: EntityInsertAdapter<GameEntity>
  init {
    this.__db = __db
    // Built once and reused; a row that conflicts on a unique constraint is replaced rather than
    // rejected.
    this.__insertAdapterOfGameEntity = object : EntityInsertAdapter<GameEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `Games` (`id`,`name`,`slug`,`url`,`created_at`,`updated_at`,`summary`,`storyline`,`platforms`,`genres`,`developers`,`publishers`,`cover_ownerId`,`cover_url`,`cover_cloudinariId`,`cover_width`,`cover_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each bind index must match its column's position in the seventeen-entry list above;
      // summary and storyline bind NULL when absent.
      protected override fun bind(statement: SQLiteStatement, entity: GameEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.slug)
        statement.bindText(4, entity.url)
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
        val _tmpSummary: String? = entity.summary
        if (_tmpSummary == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpSummary)
        }
        val _tmpStoryline: String? = entity.storyline
        if (_tmpStoryline == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpStoryline)
        }
        // A null platforms list skips the converter entirely and stores NULL.
        val _tmp: String? = entity.platforms?.let { __converters.platformsToString(it) }
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp)
        }
        // Unlike platforms, the id lists are passed to the converter as they are, and NULL is
        // stored only when the converter returns null.
        val _tmp_1: String? = __converters.idsToString(entity.genres)
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_1)
        }
        val _tmp_2: String? = __converters.idsToString(entity.developers)
        if (_tmp_2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmp_2)
        }
        val _tmp_3: String? = __converters.idsToString(entity.publishers)
        if (_tmp_3 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_3)
        }
        val _tmpCover: Cover? = entity.cover
        if (_tmpCover != null) {
          statement.bindLong(13, _tmpCover.ownerId)
          statement.bindText(14, _tmpCover.url)
          val _tmpCloudinariId: String? = _tmpCover.cloudinariId
          if (_tmpCloudinariId == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpCloudinariId)
          }
          val _tmpWidth: Int? = _tmpCover.width
          if (_tmpWidth == null) {
            statement.bindNull(16)
          } else {
            statement.bindLong(16, _tmpWidth.toLong())
          }
          val _tmpHeight: Int? = _tmpCover.height
          if (_tmpHeight == null) {
            statement.bindNull(17)
          } else {
            statement.bindLong(17, _tmpHeight.toLong())
          }
        } else {
          // With no cover, all five cover columns are NULL; with a cover, owner id and url are
          // always set.
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
        }
      }
    }
  }


  public companion object {
    /**
     * Reports no extra converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
