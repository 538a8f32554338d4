/*
 * Serializable gallery entry holding one image URL, with a fixed sample instance.
 */
package gamedetails.presentation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data names this type by the SerialName string, not its Kotlin package.
 */
@Serializable
@SerialName("me.deft.nerfthis.gamedetails2.presentation.model.UiGalleryItem")
data class UiGalleryItem(
    val imageUrl: String
) {
    companion object {
        val sample = UiGalleryItem("https://images.igdb.com/igdb/image/upload/t_original/scoj90.webp")
    }
}
