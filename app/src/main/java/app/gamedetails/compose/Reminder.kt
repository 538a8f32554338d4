/*
 * Draws one reminder as a row with a checkbox and its release date. When the reminder is enabled,
 * a tap on the row flips a checked flag held in composition and reports the new value through
 * onToggle.
 */
package app.gamedetails.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gamedetails.presentation.model.UiReminder

@Composable
fun Reminder(
    reminder: UiReminder,
    modifier: Modifier = Modifier,
    onToggle: (UiReminder, Boolean) -> Unit = { _, _ -> },
) {
    // remember has no key, so the flag comes from reminder.set only on first composition; a later
    // reminder with a different set value does not reset it, and only taps change it.
    var checked by remember { mutableStateOf(reminder.set) }
    // Only an enabled reminder reacts to clicks
    val clickableModifier =
        if (reminder.enabled) {
            // The flag flips before onToggle runs, so the callback gets the new state: unchecked
            // to checked passes true.
            modifier.clickable {
                checked = !checked
                onToggle(reminder, checked)
            }
        } else {
            modifier
        }

    Row(
        modifier = clickableModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null onCheckedChange the box takes no clicks of its own; it follows the row's
        // flag and draws as disabled when the reminder is.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            enabled = reminder.enabled,
        )
        Spacer(Modifier.width(4.dp))
        ReleaseDate(releaseDateState = reminder.releaseDate)
    }
}
