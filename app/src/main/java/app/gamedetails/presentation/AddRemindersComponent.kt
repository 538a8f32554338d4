/*
 * Contract for the reminders sheet: an observable reminder list and a dismissal hook.
 */
package app.gamedetails.presentation

import gamedetails.presentation.model.UiReminder
import kotlinx.coroutines.flow.StateFlow

interface AddRemindersComponent {

    val reminders: StateFlow<List<UiReminder>>

    fun onDismiss()
}
