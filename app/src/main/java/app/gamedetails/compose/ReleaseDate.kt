/*
 * Renders one release entry as a single row: the platform name, a small round dot and the date
 * text. Both texts are read straight from the UiReleaseDate passed in, and no formatting happens
 * here.
 */
package app.gamedetails.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import gamedetails.presentation.model.UiReleaseDate

@Composable
fun ReleaseDate(
    modifier: Modifier = Modifier,
    releaseDateState: UiReleaseDate,
) {
    // The caller's modifier goes on the row itself, while the dot builds its own modifier from
    // scratch.
    Row(
        modifier = modifier
    ) {
        // Reads the platform's name property directly, so the label depends entirely on how the
        // platform type defines it.
        Text(
            text = releaseDateState.platform.name,
        )

        // Dot separator between platform and date
        Box(
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .align(Alignment.CenterVertically)
                .size(4.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.onSurface)
        )

        // dateText is shown exactly as given, so an empty string leaves only the platform name and
        // the dot.
        Text(
            text = releaseDateState.dateText,
        )
    }
}
