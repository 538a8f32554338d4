/*
 * Holds composable lambdas for the game details header: a loading slot that draws the shared
 * placeholder while the cover image loads, and two preview bodies that call DetailsHeader with
 * fixed arguments.
 */
package app.gamedetails.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object DetailsHeaderComposables {

    /**
     * Uses the placeholder with its default modifier, so it fills the width it is given.
     */
    val coverLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        ImagePlaceholder()
    }

    /**
     * The name contains embedded newline characters and the back click does nothing, so the
     * preview needs no navigation or real data.
     */
    val headerPreview1: @Composable () -> Unit = {
        DetailsHeader(
            gameName = "Gwent: \n \n Rogue Mage",
            coverUrl = "https://images.igdb.com/igdb/image/upload/t_cover_big_2x/co4yj0.png",
            onBackClickListener = { },
        )
    }

    val headerPreview2: @Composable () -> Unit = {
        DetailsHeader(
            gameName = "Gwent: \n \n Rogue Mage",
            coverUrl = "https://images.igdb.com/igdb/image/upload/t_cover_big_2x/co4yj0.png",
            onBackClickListener = { },
        )
    }
}
