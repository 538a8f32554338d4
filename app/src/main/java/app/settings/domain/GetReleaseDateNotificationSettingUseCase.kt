/*
 * Reads the release-date notification choice, which is true when it was never set.
 */
package app.settings.domain

import app.settings.data.SettingsRepository

class GetReleaseDateNotificationSettingUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(): Boolean = settingsRepository.isReleaseDateNotificationsEnabled()
}
