/*
 * Contract for a settings screen. It exposes two observable streams, one for the screen and one
 * for its dialog. Its actions change preferences, reload stored values, show a user dialog or open
 * the privacy policy.
 */
package settings.component

import app.settings.model.DialogState
import app.settings.model.PlatformItem
import app.settings.ui.UiSettingsState
import kotlinx.coroutines.flow.StateFlow

interface SettingsComponent {
    val state: StateFlow<UiSettingsState>
    val dialogState: StateFlow<DialogState>
    fun updateUser(
        name: String,
        photoUrl: String,
    )

    fun togglePlatform(
        uiPlatformSetting: PlatformItem,
        isChecked: Boolean,
    )

    fun toggleEventNotifications(isChecked: Boolean)
    fun toggleReleaseDateNotifications(isChecked: Boolean)
    fun toggleDarkTheme(isChecked: Boolean)
    fun refresh()
    fun openPrivacyPolicy()
}
