/*
 * Draws the top of a game details screen: a full-width cover image above the upper-cased game
 * name, with a back button layered over them inside a Box.
 */
package app.gamedetails.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import me.deft.nerfthis.common.ui.compose.BackButton

@Composable
fun DetailsHeader(
    gameName: String,
    coverUrl: String,
    onBackClickListener: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank URL is passed as a null model rather than as an empty string. Width to
            // height is 0.75, so a 300dp-wide cover is 400dp tall, and Crop fills that box.
            AsyncImage(
                model = coverUrl.ifBlank { null },
                contentDescription = null,
                modifier = Modifier.aspectRatio(0.75f).fillMaxWidth(),
                placeholder = Placeholders.cover,
                contentScale = ContentScale.Crop,
            )
            // Bold and upper-cased, and cut with an ellipsis after three lines, so a long title
            // cannot stretch the header without bound.
            Text(
                text = gameName.uppercase(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            )
        }
        // Declared after the Column, so the Box draws it above the cover, at the Box's default
        // top-start position.
        BackButton(onBackClickListener)
    }
}
