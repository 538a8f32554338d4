/*
 * Renders the reminder action button, picking the bell icon and tint from the reminded flag and
 * passing taps straight through.
 */
package app.gamedetails.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import me.deft.nerfthis.R

/**
 * Composable do botão adicionar lembrete
 */
@Composable
fun AddReminder(
    reminded: Boolean,
    modifier: Modifier = Modifier,
    onReminderClick: () -> Unit
) {
    // When set, the bell is filled and tinted primaryContainer; otherwise it is clear and
    // outline-colored; the label is the same in both cases.
    val icon = if (reminded) R.drawable.ic_bell_filled else R.drawable.ic_bell_clear
    val color = if (reminded) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.outline

    ActionButton(
        iconRes = icon,
        textRes = R.string.add_reminder_button,
        color = color,
        modifier = modifier,
        onClick = onReminderClick
    )
}
