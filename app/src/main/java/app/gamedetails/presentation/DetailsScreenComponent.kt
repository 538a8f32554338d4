/*
 * Declares what the details screen exposes: a loading, success or error state, a slot for the
 * optional add-reminders sheet, and actions for refresh, opening the sheet, opening the gallery
 * and toggling a reminder.
 */
package app.gamedetails.presentation

import gamedetails.presentation.model.UiGameDetails
import gamedetails.presentation.model.UiReminder
import com.arkivanov.decompose.router.slot.ChildSlot
import kotlinx.serialization.Serializable
import kotlinx.coroutines.flow.StateFlow

interface DetailsScreenComponent {

    /**
     * Serializable, though the slot is made with a null serializer, so an open sheet is not saved.
     */
    @Serializable
    object AddRemindersConfig


    val state: StateFlow<DetailsScreenState>

    val addRemindersSlot: StateFlow<ChildSlot<*, AddRemindersComponent>>

    fun refresh()

    fun onAddReminderClick()

    fun onGalleryPreviewClick(index: Int)

    fun onReminderSet(reminder: UiReminder, set: Boolean)

    /**
     * Exactly one of three states applies at a time, and only SuccessState carries data.
     */
    sealed interface DetailsScreenState {
        data object LoadingState : DetailsScreenState
        data class SuccessState(val data: UiGameDetails) : DetailsScreenState
        data object ErrorState : DetailsScreenState
    }
}
