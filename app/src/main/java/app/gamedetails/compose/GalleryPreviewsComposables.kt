package app.gamedetails.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import gamedetails.presentation.model.UiGalleryEntry

object GalleryPreviewsComposables {

    /**
     * Six copies of one URL, so every preview tile loads the same image. Clicking a preview does
     * nothing.
     */
    val galleryPreviewsLambda1: @Composable () -> Unit = {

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
     * Loading slot with the full-width placeholder, unlike the 64.dp one in
     * GalleryImageComposables.
     */
    val galleryPreviewsLambda2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder()
    }

    /**
     * Identical to galleryPreviewsLambda2: both show the default placeholder.
     */
    val galleryPreviewsLambda3: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder()
    }

}
