/*
 * Stores whether a platform is selected, and a changed value fires listeners registered through
 * registerPlatformsListener.
 */
package app.settings.domain

import app.game.model.Platform
import app.settings.data.SettingsRepository

class ChangeSelectedPlatformUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(platform: Platform, isSelected: Boolean) =
        settingsRepository.setEnabled(platform, isSelected)
}
