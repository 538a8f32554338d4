/*
 * Shows a modal bottom sheet with a title and one Reminder row for each entry in the component's
 * reminders state. Every toggle is passed straight to onReminderSet, so the sheet keeps no
 * selection state of its own. The caller owns visibility and must drop the sheet from composition
 * when onDismissRequest fires.
 */
package app.gamedetails.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.gamedetails.presentation.AddRemindersComponent
import gamedetails.presentation.model.UiReminder
import me.deft.nerfthis.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddRemindersBottomSheet(
    addRemindersComponent: AddRemindersComponent,
    onReminderSet: (UiReminder, Boolean) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // collectAsState with no initial value needs a StateFlow, so the current list is read at once
    // and each new emission recomposes the rows.
    val reminders by addRemindersComponent.reminders.collectAsState()

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        shape = ShapeDefaults.Large,
        dragHandle = {}
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.bottom_sheet_release_date_title),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Rows follow list order; an empty list leaves only the title and spacers visible.
            reminders.forEach { reminder ->
                Reminder(
                    reminder = reminder,
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                            vertical = 8.dp,
                        ),
                    onToggle = onReminderSet,
                )
            }

            // This Spacer's only size comes from the IME inset, so it is zero height while the
            // keyboard is hidden and grows to the keyboard height when it opens, lifting the rows
            // above it.
            Spacer(
                modifier = Modifier
                    .windowInsetsPadding(
                        WindowInsets
                            .ime,
                    )
            )
        }
    }
}
