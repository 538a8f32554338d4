/*
 * Only stores the dark theme choice, without applying the theme itself.
 */
package app.settings.domain

import app.settings.data.SettingsRepository

class ChangeDarkThemeEnabledUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(enabled: Boolean) = settingsRepository.setDarkThemeEnabled(enabled)
}
