// Maps the scrambled names of the Room/sqlite/stdlib API used by the Room-generated code kept as
// source (app/games/db, me/deft/nerfthis/core/db) onto the real library.
package i5

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

object k_2 {
    fun <R> a(db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, block: (SQLiteConnection) -> R): Flow<R> =
        createFlow(db, inTransaction, tableNames, block)
}
