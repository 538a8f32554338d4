package app.components

import com.arkivanov.decompose.ComponentContext
import koin.component.KoinComponentHolder
import org.koin.core.component.get
import settings.component.SettingsComponent
import settings.component.SettingsComponentImpl

/**
 * Nine dependencies are resolved on every call, each typed by its parameter. Any absent Koin
 * definition makes get() throw when the settings screen is built, not at module load.
 */
fun KoinComponentHolder.createSettingsComponent(
    componentContext: ComponentContext
): SettingsComponent {
    return SettingsComponentImpl(
        componentContext = componentContext,
        urlOpener = get(),
        changeEventsNotificationSubscriptionUseCase = get(),
        changeReleaseDateChangeSubscriptionUseCase = get(),
        changeDarkThemeEnabledUseCase = get(),
        getSelectedPlatformsUseCase = get(),
        getEventsNotificationSubscriptionUseCase = get(),
        getReleaseDateNotificationSettingUseCase = get(),
        changeSelectedPlatformUseCase = get(),
        getDarkThemeEnabledUseCase = get()
    )
}
