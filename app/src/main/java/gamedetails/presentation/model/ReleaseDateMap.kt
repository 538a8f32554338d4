/*
 * Converts a domain release date into its UI model, with the date text formatted according to its
 * category.
 */
package gamedetails.presentation.model

import java.util.Date

import me.deft.nerfthis.common.ui.model.map
import me.deft.nerfthis.model.ReleaseDate
import ui.formatDate

fun ReleaseDate.toUiReleaseDate(): UiReleaseDate {
    // Mapped once so the icon and platform come from the same result.
    val uiPlatform = platform.map()
    // Every converted date starts inactive.
    return UiReleaseDate(
        icon = uiPlatform.icon,
        platform = uiPlatform,
        dateText = Date(dateMilliseconds).formatDate(category),
        active = false,
        category = category,
        dateMillis = dateMilliseconds
    )
}
