/*
 * Provides a preview body for GalleryPreviews and two loading slots that draw the shared
 * placeholder while a gallery preview image loads. The preview builds six screenshot entries that
 * all point at the same URL and passes a click handler that does nothing, so it shows how repeated
 * items are laid out without any real data.
 */
package app.gamedetails.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import gamedetails.presentation.model.UiGalleryEntry

object GalleryPreviewsComposables {

    /**
     * There are six entries so that the preview shows several items in a row, and the identical
     * URLs mean only one image has to be fetched.
     */
    val galleryPreviewsPreview: @Composable () -> Unit = {

        val previews = listOf(
            UiGalleryEntry.Screenshot("https://images.igdb.com/igdb/image/upload/t_original/scahc8.jpg"),
            UiGalleryEntry.Screenshot("https://images.igdb.com/igdb/image/upload/t_original/scahc8.jpg"),
            UiGalleryEntry.Screenshot("https://images.igdb.com/igdb/image/upload/t_original/scahc8.jpg"),
            UiGalleryEntry.Screenshot("https://images.igdb.com/igdb/image/upload/t_original/scahc8.jpg"),
            UiGalleryEntry.Screenshot("https://images.igdb.com/igdb/image/upload/t_original/scahc8.jpg"),
            UiGalleryEntry.Screenshot("https://images.igdb.com/igdb/image/upload/t_original/scahc8.jpg"),
        )

        GalleryPreviews(
            previews = previews,
            onGalleryPreviewClick = { }
        )
    }

    /**
     * No modifier is passed, so the placeholder keeps its default full-width box.
     */
    val previewLoading1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder()
    }

    /**
     * Identical to previewLoading1: both show the default placeholder.
     */
    val previewLoading2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder()
    }

}
