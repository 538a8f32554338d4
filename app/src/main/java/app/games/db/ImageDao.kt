/*
 * Declares one synchronous read that returns ImageEntity rows for an owner id and an Int limit.
 */
package app.games.db

import app.schedule.model.ImageEntity

interface ImageDao {
    fun getImages(ownerId: Long, limit: Int): List<ImageEntity>
}
