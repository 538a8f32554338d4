package app.settings.model

/**
 * The dialog shown over the settings screen.
 */
sealed class DialogState {
    object Hidden : DialogState()

    data class UpdateUser(val name: String, val photoUrl: String) : DialogState()
}
