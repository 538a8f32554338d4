/*
 * Exposes reminders for a chosen date as LiveData: loadRemindersForDate runs the use case in a
 * viewModelScope coroutine on Dispatchers.IO and posts the resulting list to reminders.
 */
package reminder.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.Result
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.deft.nerfthis.reminder.GetRemindersUseCase
import me.deft.nerfthis.reminder.Reminder

class RemindersViewModel(private val useCase: GetRemindersUseCase): ViewModel() {

    private val remindersLiveData: MutableLiveData<List<Reminder>> = MutableLiveData()

    val reminders: LiveData<List<Reminder>> = remindersLiveData

    fun loadRemindersForDate(date: Date) {
        // postValue is used because this block runs off the main thread, where setValue is not
        // allowed.
        viewModelScope.launch(Dispatchers.IO) {
            // On failure, error throws IllegalStateException inside the coroutine and nothing is
            // posted; a success with a null value throws from the !! instead.
            when (val result = useCase.execute(date)) {
                is Result.Success -> remindersLiveData.postValue(result.value!!)
                is Result.FailureResult -> error("Failed Result from reminders storage")
            }
        }
    }
}
