// Maps the scrambled names of the Room/sqlite/stdlib API used by the Room-generated code kept as
// source (app/games/db, me/deft/nerfthis/core/db) onto the real library.
package l5

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

object b_2 {
    fun <R> d(db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> R): R =
        performBlocking(db, isReadOnly, inTransaction, block)
}

object j_2 {
    fun c(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)
}

object n_2 {
    fun a(builder: StringBuilder, count: Int) = appendPlaceholders(builder, count)
}
