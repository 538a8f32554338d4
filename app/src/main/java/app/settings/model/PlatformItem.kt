package app.settings.model

import me.deft.nerfthis.common.ui.model.UiPlatform

/**
 * One platform of the settings list: whether it is selected and whether it may be toggled.
 */
data class PlatformItem(
    val uiPlatform: UiPlatform,
    val isChecked: Boolean,
    val isEnabled: Boolean
)
