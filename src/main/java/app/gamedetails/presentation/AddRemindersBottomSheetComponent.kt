package app.gamedetails.presentation

import com.arkivanov.decompose.ComponentContext
import gamedetails.presentation.model.UiReminder
import of.k0_2
import of.m0_2

class AddRemindersBottomSheetComponent(
    private val componentContext: ComponentContext,
    reminders: List<UiReminder>,
    private val onDismiss: () -> Unit,
    private val onReminderSet: (UiReminder, Boolean) -> Unit,
) : AddRemindersComponent, ComponentContext by componentContext {

    /**
     * Wrapped once from the constructor list; nothing in this class replaces it.
     */
    override val reminders: k0_2<List<UiReminder>> = m0_2.a(reminders)

    /**
     * onDismiss here is the constructor lambda, not this method, so there is no recursion.
     */
    override fun onDismiss() {
        onDismiss.invoke()
    }

}
