/*
 * Backs a settings screen. Getter use cases read the stored preferences into a single UI state,
 * and setter use cases write changes back. Each toggle launches its write on the component's
 * coroutine scope and then updates only the affected field of settingsState. state republishes
 * settingsState, and dialogState is a separate flow that only updateUser changes. After
 * construction the state holds UiSettingsState defaults until refresh or a toggle fills in stored
 * values.
 */
package settings.component

import app.browser.UrlHandler
import app.core.lifecycleScope
import app.settings.domain.ChangeDarkThemeEnabledUseCase
import app.settings.domain.ChangeEventNotificationsSubscriptionUseCase
import app.settings.domain.ChangeReleaseDateChangeSubscriptionUseCase
import app.settings.domain.ChangeSelectedPlatformUseCase
import app.settings.domain.GetDarkThemeEnabledUseCase
import app.settings.domain.GetEventNotificationsSubscriptionUseCase
import app.settings.domain.GetReleaseDateNotificationSettingUseCase
import app.settings.domain.GetSelectedPlatformsUseCase
import app.settings.model.DialogState
import app.settings.model.PlatformItem
import app.settings.ui.UiSettingsState
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import me.deft.nerfthis.common.ui.model.UiPlatform

class SettingsComponentImpl(
    componentContext: ComponentContext,
    private val urlOpener: UrlHandler,
    private val changeEventsNotificationSubscriptionUseCase: ChangeEventNotificationsSubscriptionUseCase,
    private val changeReleaseDateChangeSubscriptionUseCase: ChangeReleaseDateChangeSubscriptionUseCase,
    private val changeDarkThemeEnabledUseCase: ChangeDarkThemeEnabledUseCase,
    private val getSelectedPlatformsUseCase: GetSelectedPlatformsUseCase,
    private val getEventsNotificationSubscriptionUseCase: GetEventNotificationsSubscriptionUseCase,
    private val getReleaseDateNotificationSettingUseCase: GetReleaseDateNotificationSettingUseCase,
    private val changeSelectedPlatformUseCase: ChangeSelectedPlatformUseCase,
    private val getDarkThemeEnabledUseCase: GetDarkThemeEnabledUseCase,
) : SettingsComponent, ComponentContext by componentContext {

    /**
     * Scope from lifecycleScope() that runs every launched preference write.
     */
    private val coroutineScope = lifecycleScope()
    /**
     * Starts Hidden; only updateUser replaces it, and nothing in this class sets it back to
     * Hidden.
     */
    private val dialogMutableState = MutableStateFlow<DialogState>(DialogState.Hidden)
    override val dialogState: StateFlow<DialogState> = dialogMutableState.asStateFlow()

    /**
     * Mutable source behind state; each toggle copies it with one field re-read, while refresh
     * replaces it whole.
     */
    private val settingsState = MutableStateFlow(UiSettingsState())

    // A platform can't be unchecked when it is the only selected one
    private fun buildPlatformSettings(): List<PlatformItem> {
        // Read once per call, so every item is judged against the same selection.
        val selectedPlatforms = getSelectedPlatformsUseCase()
        // One item per UiPlatform value. The second argument is whether the platform is selected;
        // the third is false only for a selected platform when the selection has exactly one
        // entry. With selection {A}, A gets (true, false) and every other platform (false, true);
        // with {A, B}, both get (true, true); with an empty selection, all get (false, true).
        return UiPlatform.values.map { uiPlatform ->
            PlatformItem(
                uiPlatform,
                selectedPlatforms.contains(uiPlatform.platform),
                !selectedPlatforms.contains(uiPlatform.platform) ||
                        selectedPlatforms.size != 1,
            )
        }
    }

    override fun refresh() {
        val releaseDateNotificationsChecked = getReleaseDateNotificationSettingUseCase()
        val eventNotificationChecked = getEventsNotificationSubscriptionUseCase()
        val darkThemeChecked = getDarkThemeEnabledUseCase()
        // Replaces the whole state, so fields set earlier are overwritten by the freshly read
        // values.
        settingsState.value = UiSettingsState(
            platforms = buildPlatformSettings(),
            eventNotificationsChecked = eventNotificationChecked,
            releaseDateNotificationsChecked = releaseDateNotificationsChecked,
            darkThemeChecked = darkThemeChecked,
        )
    }

    /**
     * Eager sharing starts collecting at construction, so the latest settingsState value is held
     * even before any collector attaches.
     */
    override val state: StateFlow<UiSettingsState> =
        settingsState.stateIn(coroutineScope, SharingStarted.Eagerly, UiSettingsState())

    override fun openPrivacyPolicy() {
        urlOpener("https://app-vendor.example/#privacy.md")
    }

    override fun updateUser(
        name: String,
        photoUrl: String,
    ) {
        // Only shows the dialog with these values; nothing here stores them.
        dialogMutableState.value = DialogState.UpdateUser(name, photoUrl)
    }

    override fun togglePlatform(
        uiPlatformSetting: PlatformItem,
        isChecked: Boolean,
    ) {
        // The write is launched and not awaited, so the re-read below does not wait for it.
        coroutineScope.launch {
            changeSelectedPlatformUseCase(uiPlatformSetting.uiPlatform.platform, isChecked)
        }
        // Rebuilds every item rather than one, because selecting or clearing one platform can
        // change whether another selected platform may be unchecked.
        settingsState.update {
            it.copy(platforms = buildPlatformSettings())
        }
    }

    override fun toggleReleaseDateNotifications(isChecked: Boolean) {
        coroutineScope.launch {
            changeReleaseDateChangeSubscriptionUseCase(isChecked)
        }
        // The field takes the getter's stored value rather than isChecked.
        settingsState.update {
            it.copy(releaseDateNotificationsChecked = getReleaseDateNotificationSettingUseCase())
        }
    }

    override fun toggleDarkTheme(isChecked: Boolean) {
        coroutineScope.launch {
            changeDarkThemeEnabledUseCase(isChecked)
        }
        // Same launch-then-reread order as the other toggles; darkThemeChecked comes from the
        // getter.
        settingsState.update {
            it.copy(darkThemeChecked = getDarkThemeEnabledUseCase())
        }
    }

    override fun toggleEventNotifications(isChecked: Boolean) {
        coroutineScope.launch {
            changeEventsNotificationSubscriptionUseCase(isChecked)
        }
        // Same launch-then-reread order; eventNotificationsChecked comes from the getter, not from
        // isChecked.
        settingsState.update {
            it.copy(eventNotificationsChecked = getEventsNotificationSubscriptionUseCase())
        }
    }
}
