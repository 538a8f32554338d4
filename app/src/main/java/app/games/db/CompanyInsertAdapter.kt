/*
 * Writes a CompanyEntity as one row of the CompanyEntity table, replacing any row it conflicts
 * with; bind fills the four placeholders in the same order as the column list.
 */
package app.games.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.schedule.model.CompanyEntity

public class CompanyInsertAdapter : EntityInsertAdapter<CompanyEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `CompanyEntity` (`id`,`name`,`created_at`,`updated_at`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CompanyEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindLong(3, entity.createdAt)
    statement.bindLong(4, entity.updatedAt)
  }
}
