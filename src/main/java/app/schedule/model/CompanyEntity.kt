package app.schedule.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = EntityName.COMPANY)
data class CompanyEntity (

    @PrimaryKey var id: CompanyId = 0,
    var name: String = "",
    var createdAt: Long = 0,
    var updatedAt: Long = 0
)
