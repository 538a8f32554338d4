package app.games.db

import app.schedule.model.Cover
import app.schedule.model.GameEntity
import database.Converters
import ff.c_2
import g5.g_2
import g5.w_2
import me.v_2
import n5.d_2
import n5.*

@Suppress("REDUNDANT_PROJECTION")
public class GameDaoImpl(
  __db: w_2,
) : GameDao {
  private val __converters: Converters = Converters()

  private val __db: w_2

  private val __insertAdapterOfGameEntity: g_2<GameEntity>
  init {
    this.__db = __db
    // The slots follow the column list order. Cover fields take slots 13–17 in the same order as
    // the cover_ columns.
    this.__insertAdapterOfGameEntity = object : g_2<GameEntity>() {
      protected override fun b(): String =
          "INSERT OR REPLACE INTO `Games` (`id`,`name`,`slug`,`url`,`created_at`,`updated_at`,`summary`,`storyline`,`platforms`,`genres`,`developers`,`publishers`,`cover_ownerId`,`cover_url`,`cover_cloudinariId`,`cover_width`,`cover_height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun a(statement: d_2, entity: GameEntity) {
        statement.g(1, entity.id)
        statement.Z(2, entity.name)
        statement.Z(3, entity.slug)
        statement.Z(4, entity.url)
        statement.g(5, entity.createdAt)
        statement.g(6, entity.updatedAt)
        val _tmpSummary: String? = entity.summary
        if (_tmpSummary == null) {
          statement.k(7)
        } else {
          statement.Z(7, _tmpSummary)
        }
        val _tmpStoryline: String? = entity.storyline
        if (_tmpStoryline == null) {
          statement.k(8)
        } else {
          statement.Z(8, _tmpStoryline)
        }
        // Platforms go through the converter only when non-null. A null list skips it and takes
        // the null path for slot 9.
        val _tmp: String? = entity.platforms?.let { __converters.platformsToString(it) }
        if (_tmp == null) {
          statement.k(9)
        } else {
          statement.Z(9, _tmp)
        }
        // Genres, developers and publishers are passed to idsToString as they are. Whenever it
        // returns null, that slot takes the null path.
        val _tmp_1: String? = __converters.idsToString(entity.genres)
        if (_tmp_1 == null) {
          statement.k(10)
        } else {
          statement.Z(10, _tmp_1)
        }
        val _tmp_2: String? = __converters.idsToString(entity.developers)
        if (_tmp_2 == null) {
          statement.k(11)
        } else {
          statement.Z(11, _tmp_2)
        }
        val _tmp_3: String? = __converters.idsToString(entity.publishers)
        if (_tmp_3 == null) {
          statement.k(12)
        } else {
          statement.Z(12, _tmp_3)
        }
        val _tmpCover: Cover? = entity.cover
        // A null cover sends all five cover slots through the null path, as ReminderDaoImpl does
        // for its cover columns.
        if (_tmpCover != null) {
          statement.g(13, _tmpCover.ownerId)
          statement.Z(14, _tmpCover.url)
          val _tmpCloudinariId: String? = _tmpCover.cloudinariId
          if (_tmpCloudinariId == null) {
            statement.k(15)
          } else {
            statement.Z(15, _tmpCloudinariId)
          }
          val _tmpWidth: Int? = _tmpCover.width
          if (_tmpWidth == null) {
            statement.k(16)
          } else {
            statement.g(16, _tmpWidth.toLong())
          }
          val _tmpHeight: Int? = _tmpCover.height
          if (_tmpHeight == null) {
            statement.k(17)
          } else {
            statement.g(17, _tmpHeight.toLong())
          }
        } else {
          statement.k(13)
          statement.k(14)
          statement.k(15)
          statement.k(16)
          statement.k(17)
        }
      }
    }
  }


  public companion object {
    public fun getRequiredConverters(): List<c_2<*>> = v_2.o()
  }
}
