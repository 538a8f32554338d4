/*
 * Reads the reminders backup sync timestamp for the signed-in Firebase user on the IO dispatcher.
 */
package backup

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import reminder.ui.RemindersFirebaseRepository
import java.util.Date

class GetLastSyncTimeUseCase {
    suspend fun execute(): Date {
        return withContext(Dispatchers.IO) {
            val uid = FirebaseAuth.getInstance().uid
            // With no signed-in uid it returns Date(0) without querying the remote repository.
            if (uid.isNullOrEmpty()) return@withContext Date(0)
            val remoteRepository = RemindersFirebaseRepository(uid)
            return@withContext remoteRepository.getBackupSyncTs()
        }
    }
}
