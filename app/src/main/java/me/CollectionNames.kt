// Maps the scrambled names of the Room/sqlite/stdlib API used by the Room-generated code kept as
// source (app/games/db, me/deft/nerfthis/core/db) onto the real library.
package me

object v_2 {
    fun <T> o(): List<T> = emptyList()
}
