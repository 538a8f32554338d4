/*
 * Draws a box with rounded corners and the theme's surface colour, with a spinning progress
 * indicator in the centre, and is used as the loading slot for cover and gallery images.
 */
package app.gamedetails.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

@Composable
fun ImagePlaceholder(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained last, after the width fill, the clip and the background, so
    // anything a caller adds applies on top of these instead of replacing them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Show circular progress indicator in the center
        CircularProgressIndicator()
    }
}
