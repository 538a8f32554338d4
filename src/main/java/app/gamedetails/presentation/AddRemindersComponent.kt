package app.gamedetails.presentation

import gamedetails.presentation.model.UiReminder
import of.k0_2

/**
 * Content of the add-reminders sheet; closing it is reported through onDismiss.
 */
interface AddRemindersComponent {

    val reminders: k0_2<List<UiReminder>>

    fun onDismiss()
}
