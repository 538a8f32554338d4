// Maps the scrambled names of the Room/sqlite/stdlib API used by the Room-generated code kept as
// source (app/games/db, me/deft/nerfthis/core/db) onto the real library.
package n5

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

typealias d_2 = SQLiteStatement

fun SQLiteStatement.g(index: Int, value: Long) = bindLong(index, value)
fun SQLiteStatement.Z(index: Int, value: String) = bindText(index, value)
fun SQLiteStatement.k(index: Int) = bindNull(index)
fun SQLiteStatement.m1(): Boolean = step()
fun SQLiteStatement.A0(index: Int): String = getText(index)
fun SQLiteConnection.t1(sql: String): SQLiteStatement = prepare(sql)
