/*
 * Holds a reminder list for a bottom sheet and passes dismissal to the callback supplied by the
 * parent; the given ComponentContext handles lifecycle and other context behaviour.
 */
package app.gamedetails.presentation

import com.arkivanov.decompose.ComponentContext
import gamedetails.presentation.model.UiReminder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AddRemindersBottomSheetComponent(
    private val componentContext: ComponentContext,
    reminders: List<UiReminder>,
    private val onDismiss: () -> Unit,
    private val onReminderSet: (UiReminder, Boolean) -> Unit,
) : AddRemindersComponent, ComponentContext by componentContext {

    /**
     * The list is wrapped once at construction, and nothing in this class emits a new value
     * afterwards.
     */
    override val reminders: StateFlow<List<UiReminder>> = MutableStateFlow(reminders)

    override fun onDismiss() {
        onDismiss.invoke()
    }

}
