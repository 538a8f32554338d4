package app.games.db

import app.schedule.model.CompanyEntity
import ff.c_2
import g5.g_2
import g5.w_2
import me.v_2

/**
 * Holds one CompanyInsertAdapter, built once per instance, for writing CompanyEntity rows to
 * `CompanyEntity`.
 */
@Suppress("REDUNDANT_PROJECTION")
public class CompanyDaoImpl(
  __db: w_2,
) : GenreDao {
  private val __db: w_2

  private val __insertAdapterOfCompanyEntity: g_2<CompanyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCompanyEntity = CompanyInsertAdapter()
  }


  public companion object {
    public fun getRequiredConverters(): List<c_2<*>> = v_2.o()
  }
}
