package gamedetails.presentation.model

data class UiGameBody(
    val summary: String = "",
    val plot: String = "",
    val platforms: List<String> = emptyList(),
    val releaseDates: List<UiReleaseDate> = emptyList(),
    val reminders: List<UiReminder> = emptyList(),
    val galleryItems: List<UiGalleryEntry> = emptyList(),
    val possibleToSetReminder: Boolean = true,
    val reminderRequiresPremium: Boolean = false,
    val hasActiveReminder: Boolean = false
) {
    /**
     * Recomputed on every access; keeps only the Screenshot entries of galleryItems, in their original
     * order.
     */
    val galleryImageItems: List<UiGalleryEntry.Screenshot>
        get() = galleryItems.filterIsInstance<UiGalleryEntry.Screenshot>()

    companion object {
        val empty = UiGameBody()
    }
}
