/*
 * Genre id and name, with a zero-id, empty-name placeholder.
 */
package me.deft.nerfthis.common.model

data class NerfGenreModel(
    val id: ID,
    val name: String
) {
    companion object {
        val NULL_OBJECT = NerfGenreModel( 0, "")
    }
}
