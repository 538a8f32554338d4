/*
 * Shows a column of release dates: a heading taken from string resources, a 4 dp gap, then one
 * ReleaseDate row for each entry, in list order.
 */
package app.gamedetails.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import gamedetails.presentation.model.UiReleaseDate
import me.deft.nerfthis.R

@Composable
fun ReleaseDates(
    releaseDates: List<UiReleaseDate>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {

        Text(
            stringResource(R.string.game_datails_release_dates),
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(4.dp))


        // An empty list still draws the heading and the gap, with no rows beneath them.
        releaseDates.forEach { date: UiReleaseDate ->
            ReleaseDate(
                releaseDateState = date,
            )
        }

    }

}
