/*
 * Only stores the release-date notification choice, with no push topic subscribed or unsubscribed.
 */
package app.settings.domain

import app.settings.data.SettingsRepository

class ChangeReleaseDateChangeSubscriptionUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(enabled: Boolean) = settingsRepository.setReleaseDateNotificationsEnabled(enabled)
}
