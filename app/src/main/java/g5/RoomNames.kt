// Maps the scrambled names of the Room/sqlite/stdlib API used by the Room-generated code kept as
// source (app/games/db, me/deft/nerfthis/core/db) onto the real library.
package g5

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

typealias w_2 = RoomDatabase

/** b = createQuery, a = bind, c = insert(entities), d = insert(entity). */
abstract class g_2<T> : EntityInsertAdapter<T>() {
    protected abstract fun b(): String
    protected abstract fun a(statement: SQLiteStatement, entity: T)
    final override fun createQuery(): String = b()
    final override fun bind(statement: SQLiteStatement, entity: T) = a(statement, entity)
    fun c(connection: SQLiteConnection, entities: Iterable<T>) = insert(connection, entities)
    fun d(connection: SQLiteConnection, entity: T) = insert(connection, entity)
}

/** b = createQuery, a = bind. */
abstract class e_2<T> : EntityDeleteOrUpdateAdapter<T>() {
    protected abstract fun b(): String
    protected abstract fun a(statement: SQLiteStatement, entity: T)
    final override fun createQuery(): String = b()
    final override fun bind(statement: SQLiteStatement, entity: T) = a(statement, entity)
}

fun RoomDatabase.u(): InvalidationTracker = invalidationTracker

fun <T> InvalidationTracker.m(tableNames: Array<String>, inTransaction: Boolean, computeFunction: (SQLiteConnection) -> T?): LiveData<T> =
    createLiveData(tableNames, inTransaction, computeFunction)
