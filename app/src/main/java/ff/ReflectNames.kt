// Maps the scrambled names of the Room/sqlite/stdlib API used by the Room-generated code kept as
// source (app/games/db, me/deft/nerfthis/core/db) onto the real library.
package ff

typealias c_2<T> = kotlin.reflect.KClass<T>
