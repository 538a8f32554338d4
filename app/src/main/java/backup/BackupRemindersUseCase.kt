package backup

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import metrics.UserAuthMetrics
import reminder.ui.RemindersFirebaseRepository
import reminder.ui.RemindersLocalRepository

class BackupRemindersUseCase(private val localRepository: RemindersLocalRepository) {
    /**
     * The uid is read at each use, so the backup goes to the account signed in when execute runs.
     */
    private val remoteRepository get() = RemindersFirebaseRepository(FirebaseAuth.getInstance().uid ?: "")

    suspend fun execute() = withContext(Dispatchers.IO) {
        val uid = FirebaseAuth.getInstance().uid
        // With no signed-in user, track NO_AUTH and return before reading local reminders.
        if (uid.isNullOrEmpty()) {
            UserAuthMetrics.NO_AUTH.track()
            return@withContext
        }
        val reminders = localRepository.getAllReminders()
        remoteRepository.backupReminders(reminders)
    }
}
