/*
 * Lays out two labelled switches in a top-aligned column, with a full-width divider between them:
 * one for new event notifications and one for release date change notifications. Neither switch
 * holds state of its own. Each shows the checked value passed in and hands the new value to its
 * own callback, so it only changes when the caller updates that value.
 */
package settings.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.deft.nerfthis.R

@Composable
internal fun NotificationsSettings(
    eventsChecked: Boolean,
    releaseDateChecked: Boolean,
    onEventsNotificationsClick: (Boolean) -> Unit,
    onReleaseDateNotificationsClick: (Boolean) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
    ) {
        SettingSwitch(
            checked = eventsChecked,
            name = stringResource(R.string.preference_new_events),
            onCheckedChange = onEventsNotificationsClick
        )
        // The 4.dp vertical padding adds space above and below the divider line, separating the
        // two switch rows.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
        )
        SettingSwitch(
            checked = releaseDateChecked,
            name = stringResource(R.string.preference_release_date_change_notify),
            onCheckedChange = onReleaseDateNotificationsClick
        )
    }
}
