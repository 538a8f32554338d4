/*
 * Reads the dark theme flag, which is false when it was never set.
 */
package app.settings.domain

import app.settings.data.SettingsRepository

class GetDarkThemeEnabledUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(): Boolean = settingsRepository.isDarkThemeEnabled()
}
