package app.settings.ui

import app.settings.model.PlatformItem

/**
 * Settings screen state; by default both notification types are on and dark theme is off.
 */
data class UiSettingsState(
    val platforms: List<PlatformItem> = emptyList(),
    val eventNotificationsChecked: Boolean = true,
    val releaseDateNotificationsChecked: Boolean = true,
    val darkThemeChecked: Boolean = false
)
