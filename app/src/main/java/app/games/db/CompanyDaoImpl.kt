/*
 * Implements CompanyDao on a RoomDatabase, keeping the database handle and one
 * CompanyInsertAdapter, both assigned once at construction.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import app.schedule.model.CompanyEntity
import kotlin.reflect.KClass

@Suppress("REDUNDANT_PROJECTION")
public class CompanyDaoImpl(
  __db: RoomDatabase,
) : CompanyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCompanyEntity: EntityInsertAdapter<CompanyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCompanyEntity = CompanyInsertAdapter()
  }


  public companion object {
    /**
     * Reports no extra converter classes for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
