/*
 * Reads the event notification choice, which is true when it was never set.
 */
package app.settings.domain

import app.settings.data.SettingsRepository

class GetEventNotificationsSubscriptionUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(): Boolean = settingsRepository.isEventNotificationsEnabled()
}
