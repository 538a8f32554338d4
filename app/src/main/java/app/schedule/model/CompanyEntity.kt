/*
 * Defines the Room row for one company, keyed by id, with name and creation and update times.
 */
package app.schedule.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor for Room to use.
 */
@Entity(tableName = EntityName.COMPANY)
data class CompanyEntity (

    @PrimaryKey var id: CompanyId = 0,
    var name: String = "",
    @ColumnInfo(name = EntityProps.CREATED_AT) var createdAt: Long = 0,
    @ColumnInfo(name = EntityProps.UPDATED_AT) var updatedAt: Long = 0
)
