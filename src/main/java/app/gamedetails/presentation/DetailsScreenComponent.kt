package app.gamedetails.presentation

import gamedetails.presentation.model.UiGameDetails
import gamedetails.presentation.model.UiReminder
import i7.a_2
import kotlinx.serialization.Serializable
import of.k0_2

interface DetailsScreenComponent {

    /**
     * Serializable so the sheet's configuration can be saved and restored with its child stack.
     */
    @Serializable
    object AddRemindersBottomSheetConfig


    val state: k0_2<DetailsScreenState>

    val childStack: k0_2<a_2<*, AddRemindersComponent>>

    fun refresh()

    fun close()

    fun selectTab(index: Int)

    fun setReminder(reminder: UiReminder, isSet: Boolean)

    /**
     * Success carries the loaded details; Loading and Error carry no data.
     */
    sealed interface DetailsScreenState {
        data object Loading : DetailsScreenState
        data class Success(val uiGameDetails: UiGameDetails) : DetailsScreenState
        data object Error : DetailsScreenState
    }
}
