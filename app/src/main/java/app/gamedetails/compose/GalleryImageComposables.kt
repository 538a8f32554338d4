/*
 * Supplies the slot drawn while a gallery image is still loading.
 */
package app.gamedetails.compose

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object GalleryImageComposables {
    /**
     * The 64 dp size modifier is chained after the placeholder's own width fill rather than
     * replacing it.
     */
    val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder(modifier = Modifier.size(64.dp))
    }
}
