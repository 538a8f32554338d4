/*
 * Reminder for one release date, with set and enabled flags.
 */
package gamedetails.presentation.model

data class UiReminder(
    val set: Boolean,
    val releaseDate: UiReleaseDate,
    val enabled: Boolean
)
