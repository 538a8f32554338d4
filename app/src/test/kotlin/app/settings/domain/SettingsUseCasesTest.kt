/*
 * Checks that ObserveSelectedPlatformsChangedUseCase emits only when the selected platforms
 * change, using a SettingsRepository over the default SharedPreferences. The unconfined dispatcher
 * runs the collector at once, so every emission has been counted before the next line runs, and
 * Koin is stopped after each test.
 */
package app.settings.domain

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.game.model.Platform
import app.settings.data.SettingsRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsUseCasesTest {
    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
    private val repository = SettingsRepository(preferences)

    @After
    fun tearDown() = stopKoin()

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun onlyPlatformChangesAreObserved() = runTest(UnconfinedTestDispatcher()) {
        var changes = 0
        // Collecting in backgroundScope lets runTest cancel the collector when the test body
        // returns instead of waiting for it.
        ObserveSelectedPlatformsChangedUseCase(repository).observe()
            .onEach { changes++ }
            .launchIn(backgroundScope)

        ChangeDarkThemeEnabledUseCase(repository)(true)
        ChangeEventNotificationsSubscriptionUseCase(repository)(false)
        // Changes to the theme and notification settings write other preferences and must not
        // emit.
        assertEquals(0, changes)

        ChangeSelectedPlatformUseCase(repository)(Platform.PcPlatform, false)
        // One platform change gives exactly one emission.
        assertEquals(1, changes)
    }
}
