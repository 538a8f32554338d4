package me.deft.nerfthis

import androidx.work.impl.WorkManagerImpl
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric plugin (META-INF/services): before each test's App is created, forgets the WorkManager
 * that the previous test's App initialized. WorkManager keeps it in static fields, which outlive a
 * test, and a second WorkManager.initialize (App's Koin workManagerFactory) would throw.
 */
class ResetWorkManager : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for (field in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
