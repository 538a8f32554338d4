package app.games.db

import app.schedule.model.CompanyEntity
import g5.g_2
import n5.d_2
import n5.*

/**
 * Writes CompanyEntity rows. A row colliding on a unique key is replaced, and the slot numbers
 * follow the column list order.
 */
public class CompanyInsertAdapter : g_2<CompanyEntity>() {
  protected override fun b(): String =
      "INSERT OR REPLACE INTO `CompanyEntity` (`id`,`name`,`created_at`,`updated_at`) VALUES (?,?,?,?)"

  protected override fun a(statement: d_2, entity: CompanyEntity) {
    statement.g(1, entity.id)
    statement.Z(2, entity.name)
    statement.g(3, entity.createdAt)
    statement.g(4, entity.updatedAt)
  }
}
