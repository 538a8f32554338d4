/*
 * Runs a backup and a restore of reminders against Firebase with a signed-in Google credential.
 * BackupToFirebaseWorker is built through Koin's WorkerFactory, as WorkManager would build it, and
 * RestoreFromBackupViewModel reads the backup back. The local repository is fetched from Koin on
 * every access. Results from background work are collected on Dispatchers.IO and waited for with
 * settle(). After each test the user is signed out and Koin is stopped.
 */
package backup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import app.game.model.Platform
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.util.Date
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.model.Image
import me.deft.nerfthis.reminder.Reminder
import me.deft.nerfthis.settings.idToken
import me.deft.nerfthis.settings.settle
import me.deft.nerfthis.workmanager.backup.BackupToFirebaseWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import reminder.ui.RemindersFirebaseRepository
import reminder.ui.RemindersLocalRepository
import restore.RestoreFromBackupViewModel

/** The backup worker as Koin builds it, and the restore dialog's view model. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    /**
     * A getter rather than a stored value, so every access resolves from the Koin context that is
     * current at that moment.
     */
    private val local get() = GlobalContext.get().get<RemindersLocalRepository>()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        stopKoin()
    }

    /**
     * doWork() runs on the calling thread inside runBlocking, and its result is not checked.
     */
    private fun runBackupWorker() = runBlocking {
        TestListenableWorkerBuilder<BackupToFirebaseWorker>(ApplicationProvider.getApplicationContext<Context>())
            .setWorkerFactory(KoinWorkerFactory())
            .build()
            .doWork()
    }

    private fun reminder(gameId: Long, name: String, platform: Platform, cover: Image?) =
        Reminder(gameId, platform, Date(1_900_000_000_000L + gameId), DateCategory.values().first(), cover, name, false)

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun backupThenRestoreReplacesTheLocalRemindersWithTheBackedUpOnes() {
        // The sign-in comes first, so the worker backs up under this account's uid.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("round-trip", "Ada"), null))
        val backedUp = listOf(
            reminder(1001, "Starfall Odyssey", Platform.Ps5Platform, Image("https://img.example/t_thumb/a.jpg", 1001, "a", 264, 352)),
            reminder(1003, "Iron Tide Tactics", Platform.PcPlatform, null)
        )
        runBlocking { local.replaceAllReminders(backedUp) }
        runBackupWorker()

        var lastSync: Date? = null
        // The read runs on an IO coroutine, and the test thread polls with settle() until the
        // value is set.
        GlobalScope.launch(Dispatchers.IO) { lastSync = GetLastSyncTimeUseCase().execute() }
        settle { lastSync != null }
        assertTrue(lastSync!!.time > 0)

        // The local data is replaced with an unrelated game, so the restore has to drop game 2002
        // and bring back 1001 and 1003.
        runBlocking { local.replaceAllReminders(listOf(reminder(2002, "Other Game", Platform.SwitchPlatform, null))) }
        val viewModel = RestoreFromBackupViewModel(local)
        var done = false
        // The first value from restoreDone sets the flag that settle() waits on.
        viewModel.restoreDone.observeForever { done = true }
        viewModel.restore()
        settle { done }

        val restored = runBlocking { local.getAllReminders() }
        assertEquals(backedUp.sortedBy { it.gameId }, restored.sortedBy { it.gameId })
        // The progress flag is false again once the restore has finished.
        assertFalse(viewModel.inProgress.value!!)
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun aUseCaseMadeBeforeSignInBacksUpToTheAccountSignedInWhenItRuns() {
        // The use case is resolved while no one is signed in. The check below shows that it picks
        // up the account that is current when execute() runs.
        val useCase = GlobalContext.get().get<BackupRemindersUseCase>()
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("later", "Ada"), null))
        runBlocking { local.replaceAllReminders(listOf(reminder(1001, "Starfall Odyssey", Platform.Ps5Platform, null))) }
        runBlocking { useCase.execute() }

        var backedUp: List<Reminder>? = null
        // The backup is read directly under the uid of the signed-in user.
        GlobalScope.launch(Dispatchers.IO) { backedUp = RemindersFirebaseRepository(FirebaseAuth.getInstance().uid!!).getBackedUpReminders() }
        settle { backedUp != null }
        assertEquals(listOf(1001L), backedUp!!.map { it.gameId })
    }
}
