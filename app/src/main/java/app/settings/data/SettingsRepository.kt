/*
 * Reads and writes boolean settings, each getter with its own default for an unset key, and
 * reports platform-key changes to listeners. Setters use apply, so a read in the same process sees
 * the new value at once while the disk write finishes later.
 */
package app.settings.data

import android.content.SharedPreferences
import app.game.model.Platform
import me.deft.nerfthis.common.PlatformType

/**
 * The app's settings, kept in the default SharedPreferences under the keys that
 * res/xml/preferences.xml uses, so the settings screen and this class read the same values.
 */
class SettingsRepository(private val sharedPreferences: SharedPreferences) {

    /**
     * Platforms count as selected by default, because an unset key reads as true.
     */
    fun isEnabled(platform: Platform): Boolean =
        sharedPreferences.getBoolean(platformKey(platform), true)

    fun setEnabled(platform: Platform, enabled: Boolean) {
        sharedPreferences.edit().putBoolean(platformKey(platform), enabled).apply()
    }

    fun isDarkThemeEnabled(): Boolean = sharedPreferences.getBoolean(KEY_NIGHT_THEME, false)

    fun setDarkThemeEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_NIGHT_THEME, enabled).apply()
    }

    fun isEventNotificationsEnabled(): Boolean =
        sharedPreferences.getBoolean(KEY_EVENT_NOTIFICATIONS, true)

    fun setEventNotificationsEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_EVENT_NOTIFICATIONS, enabled).apply()
    }

    /**
     * Whether reminded games' release-date changes are notified.
     */
    fun isReleaseDateNotificationsEnabled(): Boolean =
        sharedPreferences.getBoolean(KEY_RELEASE_DATE_NOTIFICATIONS, true)

    fun setReleaseDateNotificationsEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_RELEASE_DATE_NOTIFICATIONS, enabled).apply()
    }

    /**
     * Read-only here and false by default, since this class has no setter for it.
     */
    fun isOptionalToolsEnabled(): Boolean = sharedPreferences.getBoolean(KEY_OPTIONAL_TOOLS, false)

    /**
     * Calls onChange on every change of a platform key, until unregister is called.
     */
    fun registerPlatformsListener(onChange: () -> Unit): SharedPreferences.OnSharedPreferenceChangeListener {
        // A null key is ignored, and so is any key without the platform prefix, such as the night
        // theme key.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && key.startsWith(PLATFORM_KEY_PREFIX)) onChange()
        }
        // SharedPreferences holds listeners weakly, so the caller must keep the returned listener
        // referenced or it may stop firing.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        return listener
    }

    fun unregister(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Maps the platform id through PlatformType to a fixed suffix, so a PS5 platform gives
     * pref_platforms_ps5. The when has no else, so each PlatformType needs its own branch here.
     */
    private fun platformKey(platform: Platform): String =
        PLATFORM_KEY_PREFIX + when (PlatformType.getById(platform.id)) {
            PlatformType.PC -> "pc"
            PlatformType.PS4 -> "ps4"
            PlatformType.PS5 -> "ps5"
            PlatformType.XBOXONE -> "xbox"
            PlatformType.XBOXSERIESX -> "xbox_series_x"
            PlatformType.SWITCH -> "switch"
            PlatformType.SWITCH2 -> "switch2"
            PlatformType.STADIA -> "stadia"
        }

    /**
     * Renaming any of these keys leaves the values already saved under the old name unread.
     */
    companion object {
        private const val PLATFORM_KEY_PREFIX = "pref_platforms_"
        const val KEY_NIGHT_THEME = "pref_enable_night_theme"
        const val KEY_EVENT_NOTIFICATIONS = "pref_event_notifications"
        const val KEY_RELEASE_DATE_NOTIFICATIONS = "pref_release_date_notifications"
        const val KEY_OPTIONAL_TOOLS = "pref_enable_optional_tools"
    }
}
