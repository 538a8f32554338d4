/*
 * Video name and slug, with an empty-strings placeholder.
 */
package me.deft.nerfthis.common.model

data class NerfVideoModel(
    val name: String,
    val slug: String
) {
    companion object {
        val NULL_OBJECT = NerfVideoModel( "", "", )
    }
}
