/*
 * Renders a horizontally scrolling strip of gallery tiles for screenshots and video thumbnails,
 * and reports taps by list position. GalleryPreviews checks the type of each UiGalleryEntry and
 * sends it to PreviewScreenshot or PreviewTrailer, passing the item's index through to
 * onGalleryPreviewClick. Both tiles use the same 192dp-high 16:9 box, cropped rounded image and
 * loading spinner. The trailer tile also keeps a loaded flag that controls a play-icon overlay.
 */
package app.gamedetails.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import gamedetails.presentation.model.UiGalleryEntry
import me.deft.nerfthis.R

@Composable
fun GalleryPreviews(
    previews: List<UiGalleryEntry>,
    onGalleryPreviewClick: (position: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(16.dp),
        ) {
            // The index counts screenshots and videos together, so a tapped tile reports its
            // position in the full previews list, not its position among items of the same type.
            itemsIndexed(items = previews) { index, item ->
                when (item) {
                    is UiGalleryEntry.Screenshot -> {
                        PreviewScreenshot(
                            index = index,
                            url = item.url,
                            onClick = onGalleryPreviewClick,
                        )
                    }

                    is UiGalleryEntry.Video -> {
                        PreviewTrailer(
                            index = index,
                            url = item.thumbnailUrl,
                            onClick = onGalleryPreviewClick,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun PreviewScreenshot(
    index: Int,
    url: String,
    onClick: (index: Int) -> Unit,
) {
    Box(
        modifier = Modifier
            .height(192.dp)
            .aspectRatio(16f / 9f),
    ) {
        SubcomposeAsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .clip(
                    shape = RoundedCornerShape(
                        size = dimensionResource(id = R.dimen.corner_radius_small),
                    ),
                )
                .clickable {
                    onClick(index)
                },
            loading = {
                CircularProgressIndicator()
            },
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun PreviewTrailer(
    index: Int,
    url: String,
    onClick: (index: Int) -> Unit,
) {
    Box(
        modifier = Modifier
            .height(192.dp)
            .aspectRatio(ratio = 16f / 9f)
            .clickable {
                onClick(index)
            },
    ) {
        // Starts false and only onSuccess sets it true, so the icon stays hidden while loading and
        // for good if the thumbnail fails.
        var isThumbnailLoaded by remember { mutableStateOf(false) }

        SubcomposeAsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .clip(
                    shape = RoundedCornerShape(
                        size = dimensionResource(id = R.dimen.corner_radius_small),
                    ),
                ),
            loading = {
                CircularProgressIndicator()
            },
            contentScale = ContentScale.Crop,
            onSuccess = {
                isThumbnailLoaded = true
            },
        )

        // The icon is declared after the image in the same Box, so it draws on top, centered at
        // 48dp.
        if (isThumbnailLoaded) {
            Image(
                painter = painterResource(id = R.drawable.youtube_social_icon_red),
                contentDescription = "trailer",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(48.dp),
            )
        }
    }
}
