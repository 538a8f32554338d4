package gamedetails.presentation.model

/**
 * One gallery preview of the details screen: a video opens its watch URL, a screenshot opens the
 * gallery.
 */
sealed interface UiGalleryEntry {
    data class Video(val watchUrl: String, val thumbnailUrl: String) : UiGalleryEntry
    data class Screenshot(val url: String) : UiGalleryEntry
}
