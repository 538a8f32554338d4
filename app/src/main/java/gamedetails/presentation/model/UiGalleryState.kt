/*
 * Serializable gallery state: a title, a page index defaulting to zero, and the items.
 */
package gamedetails.presentation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("me.deft.nerfthis.gamedetails2.presentation.model.UiGalleryState")
data class UiGalleryState(
    val title: String,
    val currentPage: Int = 0,
    val items: List<UiGalleryItem>
) {
    /**
     * Read from items on each access, so it always matches the list's size.
     */
    val itemCount: Int
        get() = items.size

    companion object {
        val sample = UiGalleryState("Game name", 0, listOf(UiGalleryItem.sample))
    }
}
