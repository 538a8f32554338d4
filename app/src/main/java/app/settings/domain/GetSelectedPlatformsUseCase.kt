/*
 * Keeps those platforms of Platform.all whose setting is enabled, and unset ones count as
 * selected.
 */
package app.settings.domain

import app.game.model.Platform
import app.settings.data.SettingsRepository

class GetSelectedPlatformsUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(): Set<Platform> = Platform.all.filter(settingsRepository::isEnabled).toSet()
}
