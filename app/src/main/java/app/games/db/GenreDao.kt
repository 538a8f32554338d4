/*
 * Genre rows are saved in bulk and read back by id lists.
 */
package app.games.db

import app.schedule.model.GenreEntity

public interface GenreDao {
  public fun saveAll(genres: List<GenreEntity>)

  public fun findByIds(ids: List<Long>): List<GenreEntity>
}
