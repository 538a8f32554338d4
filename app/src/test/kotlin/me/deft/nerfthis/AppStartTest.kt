/*
 * Boots the real App and MainActivity under Robolectric with native graphics, against a
 * BackendStub that is started once for the class. startBackendStub() puts the stub's URL in a
 * system property that the app reads. The tests check that every Koin definition resolves, that
 * start-up creates notification channels, the sync work and a daily alarm, and that the bottom
 * tabs navigate. They also check that a VIEW link opens game details and that the stored night
 * setting is applied. After each test, endApp() closes the activities and waits for background
 * work, and only then is Koin stopped.
 */
package me.deft.nerfthis

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.android.material.bottomnavigation.BottomNavigationView
import me.deft.nerfthis.presentation.MainActivity
import me.deft.nerfthis.workmanager.RemindersUpdaterWorker
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStub

/** The app's start (J1) and the VIEW link (J15). Native graphics: settle() draws the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * The application context is the app's own App class.
     */
    private val context: App get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        endApp()
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun startResolvesEveryDefinitionOfTheModules() {
        val koin = GlobalContext.get()
        // distinct() is needed because a definition registered under several types shows up once
        // per key.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // Worker definitions list ListenableWorker among their secondary types, and the rest are
        // resolved directly.
        val (workers, others) = definitions.partition { ListenableWorker::class in it.secondaryTypes }

        // Each definition is resolved by its primary type and qualifier, and the test fails on the
        // first one that throws.
        others.forEach { koin.get<Any>(it.primaryType, it.qualifier) }
        // Workers are built the way WorkManager builds them: through Koin's WorkerFactory.
        assertEquals(3, workers.size)
        workers.forEach { definition ->
            val workerClass = Class.forName(definition.qualifier!!.value).asSubclass(ListenableWorker::class.java)
            val worker = TestListenableWorkerBuilder.from(context, workerClass)
                .setWorkerFactory(KoinWorkerFactory())
                .build()
            // The built worker has exactly the requested class, which shows that Koin's factory
            // built it.
            assertEquals(workerClass, worker.javaClass)
        }
    }

    @Test
    fun startCreatesChannelsAndSchedulesSyncAndAlarm() {
        val notificationManager = context.getSystemService(NotificationManager::class.java)!!
        assertEquals(3, notificationManager.notificationChannels.size)

        val work = WorkManager.getInstance(context)
            .getWorkInfosForUniqueWork(RemindersUpdaterWorker::class.java.simpleName).get()
        // Exactly one piece of unique work is named after the worker class's simple name.
        assertEquals(1, work.size)

        // single() fails if there is no alarm or more than one.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)!!).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
    }

    @Test
    fun tabSwitchChangesTheDestination() {
        val activity = startMainActivity().get()
        val navController = Navigation.findNavController(activity, R.id.navigation_controller_fragment)
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation)!!
        assertEquals(R.id.schedule, navController.currentDestination!!.id)
        assertEquals(R.id.schedule, bottomNav.selectedItemId)

        // Changing the selected item makes the bottom navigation navigate, and settle() waits
        // until the screen has caught up.
        bottomNav.selectedItemId = R.id.events
        settle(activity)

        assertEquals(R.id.events, navController.currentDestination!!.id)
    }

    @Test
    fun viewLinkOpensGameDetailsWithoutBottomNavigation() {
        val controller = startMainActivity()
        // The link reaches the already running activity through onNewIntent, as a launcher would
        // deliver it.
        openLink(controller, "https://api.backend.example/game/1001")

        val activity = controller.get()
        val entry = Navigation.findNavController(activity, R.id.navigation_controller_fragment).currentBackStackEntry!!
        assertEquals(R.id.gameDetailsFragment, entry.destination.id)
        // The id at the end of the link's path arrives as the "open_game_intent" argument.
        assertEquals(1001L, entry.arguments!!.getLong("open_game_intent"))
        assertFalse(activity.findViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation)!!.isVisible)
        assertTrue("STARFALL ODYSSEY" in visibleTexts(activity.window.decorView))
    }

    @Test
    fun nightModeFollowsTheStoredSetting() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("pref_enable_night_theme", true).commit()

        val controller = startMainActivity()
        // Both the mode and the configuration are read before they are reset below.
        val mode = AppCompatDelegate.getDefaultNightMode()
        val nightMask = controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The mode is process-wide: back to day, with no activity left to recreate, for later tests.
        controller.destroy()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, mode)
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMask)
    }

    companion object {
        /**
         * The stub is shared by every test in the class: it is started before the first test and
         * stopped after the last.
         */
        private lateinit var backend: BackendStub

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = startBackendStub()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
