/*
 * Declares schedule storage: LiveData of entries by platform ids and date, delete-all, and bulk
 * insert.
 */
package app.games.db

import androidx.lifecycle.LiveData
import app.schedule.model.ScheduleEntity

public interface ScheduleDao {
  public fun observeByPlatformsAndDate(platforms: List<Long>, date: Long): LiveData<List<ScheduleEntity>>

  public fun deleteAll()

  public fun insertAll(schedules: List<ScheduleEntity>)
}
