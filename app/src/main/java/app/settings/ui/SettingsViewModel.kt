/*
 * Exposes app settings to the UI by forwarding toggle changes to use cases and publishing the
 * selected platforms as LiveData. The platforms stream is driven by the selection-changed signal,
 * and onStart emits one Unit so the first value is read at once rather than after the first
 * change. Each signal calls getSelectedPlatformsUseCase again, maps every returned id through
 * PlatformType.getById and collapses the results into a set, so duplicate ids give one entry.
 * asLiveData collects this flow while the LiveData is being observed.
 */
package app.settings.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import app.settings.domain.ChangeDarkThemeEnabledUseCase
import app.settings.domain.ChangeEventNotificationsSubscriptionUseCase
import app.settings.domain.ChangeReleaseDateChangeSubscriptionUseCase
import app.settings.domain.ChangeSelectedPlatformUseCase
import app.settings.domain.GetDarkThemeEnabledUseCase
import app.settings.domain.GetEventNotificationsSubscriptionUseCase
import app.settings.domain.GetReleaseDateNotificationSettingUseCase
import app.settings.domain.GetSelectedPlatformsUseCase
import app.settings.domain.ObserveSelectedPlatformsChangedUseCase
import me.deft.nerfthis.common.PlatformType

/**
 * Holds a getter and a setter use case for each setting: event notifications, release-date
 * notifications, dark theme and selected platforms.
 */
class SettingsViewModel(
    private val changeEventsNotificationSubscriptionUseCase: ChangeEventNotificationsSubscriptionUseCase,
    private val changeReleaseDateChangeSubscriptionUseCase: ChangeReleaseDateChangeSubscriptionUseCase,
    private val changeDarkThemeEnabledUseCase: ChangeDarkThemeEnabledUseCase,
    private val getSelectedPlatformsUseCase: GetSelectedPlatformsUseCase,
    private val getEventsNotificationSubscriptionUseCase: GetEventNotificationsSubscriptionUseCase,
    private val getReleaseDateNotificationSettingUseCase: GetReleaseDateNotificationSettingUseCase,
    private val changeSelectedPlatformUseCase: ChangeSelectedPlatformUseCase,
    private val getDarkThemeEnabledUseCase: GetDarkThemeEnabledUseCase,
    observeSelectedPlatformsChangedUseCase: ObserveSelectedPlatformsChangedUseCase
) : ViewModel() {

    /**
     * Starts from the UiSettingsState defaults; it is private, so only this ViewModel can change
     * it.
     */
    private val uiState = MutableStateFlow(UiSettingsState())

    /**
     * The selected platforms, read again after each change of the selection.
     */
    val platforms: LiveData<Set<PlatformType>> = observeSelectedPlatformsChangedUseCase.observe()
        .onStart { emit(Unit) }
        .map { getSelectedPlatformsUseCase().map { PlatformType.getById(it.id) }.toSet() }
        .asLiveData()

    /**
     * The checked state goes straight to the use case's invoke, and with an expression body and no
     * declared type, this method returns whatever that call returns.
     */
    fun toggleEventNotifications(isChecked: Boolean) = changeEventsNotificationSubscriptionUseCase(isChecked)

    /**
     * Works the same way as toggleEventNotifications: the switch's new state is passed unchanged
     * to the dark-theme use case.
     */
    fun toggleDarkTheme(isChecked: Boolean) = changeDarkThemeEnabledUseCase(isChecked)
}
