/*
 * Fetches the backed-up reminders for the signed-in uid and hands them to the local repository. It
 * then sets inProgress back to false and fires restoreDone once.
 */
package restore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import reminder.ui.RemindersFirebaseRepository
import reminder.ui.RemindersLocalRepository

/**
 * Restores the signed-in user's backup: the backed-up reminders replace the local ones.
 */
class RestoreFromBackupViewModel(private val localRepository: RemindersLocalRepository) : ViewModel() {
    private val inProgressSource = MutableLiveData(false)
    val inProgress: LiveData<Boolean> = inProgressSource

    val restoreDone = SingleLiveEvent<Unit>()

    fun restore() {
        // When signed out, nothing happens: inProgress stays false and restoreDone never fires.
        val uid = FirebaseAuth.getInstance().uid ?: return
        inProgressSource.value = true
        viewModelScope.launch {
            val reminders = RemindersFirebaseRepository(uid).getBackedUpReminders()
            // This runs only after the fetch returns, so the local reminders are not touched until
            // the backup is in hand.
            localRepository.replaceAllReminders(reminders)
            inProgressSource.value = false
            // This is set after inProgress turns false. As a SingleLiveEvent, it reaches an
            // observer once and not again when that observer re-registers.
            restoreDone.value = Unit
        }
    }
}
