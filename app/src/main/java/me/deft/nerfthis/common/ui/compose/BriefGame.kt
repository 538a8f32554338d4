/*
 * Renders one game as a clickable 160 dp tall row, with a cover image on the left and a text
 * column on the right. Tapping anywhere on the row passes the game's id to the callback rather
 * than the whole UiBriefGame. The column stacks the name, genres, release date and platforms. A
 * weighted box takes up the leftover height, so the platforms sit in the bottom-right corner
 * whatever the length of the text above them.
 */
package me.deft.nerfthis.common.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage

import me.deft.nerfthis.R
import me.deft.nerfthis.common.ui.model.UiBriefGame

import theme.NerfThisPreview

@Composable
fun BriefGame(
    game: UiBriefGame,
    onClick: (gameId: Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The fixed 160 dp height is what sizes the cover and bounds the column.
    Surface(
        modifier
            .height(160.dp)
            .clickable { onClick(game.id) }
    ) {
        Row {
            // An aspect ratio of 0.75 against the 160 dp row height gives a cover about 120 dp
            // wide. Crop fills that frame without distorting the picture, and a spinner stands in
            // for the cover until it loads.
            SubcomposeAsyncImage(
                model = game.coverUrl,
                contentDescription = game.name,
                modifier = Modifier
                    .clip(MaterialTheme.shapes.extraSmall)
                    .aspectRatio(0.75f),
                loading = { CircularProgressIndicator() },
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(4.dp))
            // fillMaxWidth lets the text take whatever width the row has left after the cover and
            // the 4 dp spacer.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Long titles are cut to two lines and end in an ellipsis, so they don't push the
                // items below out of the fixed height.
                Text(
                    game.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMedium
                )
                Genres(game.genres, textAlign = TextAlign.Start)
                Spacer(Modifier.height(8.dp))
                // The release date is placed into a formatted string resource instead of being
                // shown raw.
                Text(
                    text = stringResource(R.string.brief_game_release_date, game.releaseDate),
                    style = MaterialTheme.typography.bodyMedium
                )
                // Takes the remaining height so the platforms sit in the bottom end corner
                Box(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Platforms(game.platforms)
                }
            }
        }
    }
}

@Preview
@Composable
fun BriefGamePreview() {
    NerfThisPreview {
        BriefGame(game = previewBriefGame, onClick = {})
    }
}
