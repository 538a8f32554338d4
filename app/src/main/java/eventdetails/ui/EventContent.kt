/*
 * Draws an event card with Compose. A cover loaded by Coil is cropped to 16:9 and followed by the
 * title and dates.
 */
package eventdetails.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.gamedetails.compose.ImagePlaceholder
import coil.compose.SubcomposeAsyncImage
import me.deft.nerfthis.events2.presentation.model.UiEvent

/**
 * One event of the list: cover, name and dates. A tap hands the event id to onEventClick.
 */
@Composable
fun EventContent(
    item: UiEvent,
    onEventClick: (id: Long) -> Unit
) {
    // The click handler sits on the whole card, so a tap on the image or on the text opens the
    // event.
    Card(modifier = Modifier.fillMaxWidth().clickable { onEventClick(item.id) }) {
        // A blank imageUrl is passed as null instead of being requested as a URL. 16 / 9f is a
        // float division of about 1.78, so a 320dp wide image is 180dp tall.
        SubcomposeAsyncImage(
            model = item.imageUrl.ifBlank { null },
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().aspectRatio(16 / 9f),
            loading = { ImagePlaceholder() },
            contentScale = ContentScale.Crop
        )
        // Only the text is padded, which leaves the image edge to edge within the card.
        Column(modifier = Modifier.padding(12.dp)) {
            Text(text = item.title, style = MaterialTheme.typography.titleMedium)
            Text(text = item.subtitle, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
