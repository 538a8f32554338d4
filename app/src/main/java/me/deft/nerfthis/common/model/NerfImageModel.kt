/*
 * Image reference: a scheme-relative URL gains an https prefix, and size variants come from text
 * replacement.
 */
package me.deft.nerfthis.common.model

data class NerfImageModel(
    private val url: String,
    val cloudinariId: String? = null,
    val width: Int? = null,
    val height: Int? = null
) {
    val imageUrl
        get() = if(url.startsWith("//")) "https:$url" else url

    fun getInSize(size: String): String {
        return imageUrl.replace("thumb", size)
    }

    companion object {
        val NULL_OBJECT = NerfImageModel( "")
    }
}
