package app.games.db

import app.schedule.model.VideoEntity
import ff.c_2
import g5.g_2
import g5.w_2
import n5.d_2
import n5.*

/**
 * Only an insert adapter is kept. name, owner_id and slug are bound in that order, and none of
 * them may be null.
 */
class VideoDaoImpl(
    private val __db: w_2,
) : VideoModelDao {
    private val __insertAdapterOfVideoEntity: g_2<VideoEntity> =
            object : g_2<VideoEntity>() {
                override fun b(): String =
                    "INSERT OR REPLACE INTO `VideoEntity` (`name`,`owner_id`,`slug`) VALUES (?,?,?)"
    
                override fun a(statement: d_2, entity: VideoEntity) {
                    statement.Z(1,
                        entity.name)
                    statement.g(2,
                        entity.ownerId)
                    statement.Z(3,
                        entity.slug)
                }
            }
    
    public companion object {
        /**
         * Always an empty list.
         */
        public fun getRequiredConverters(): List<c_2<*>> = emptyList()
    }
}
