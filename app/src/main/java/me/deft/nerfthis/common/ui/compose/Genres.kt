/*
 * Renders a list of genre names as one line of small, muted label text, lowercased and
 * comma-separated, with the alignment and modifier supplied by the caller.
 */
package me.deft.nerfthis.common.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import theme.AppTheme

@Composable
fun Genres(
    genres: List<String>,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
) {
    Text(
        text = genres.joinToString { it.lowercase() },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = textAlign,
        modifier = modifier,
        style = MaterialTheme.typography.labelSmall,
    )
}

@Composable
@Preview
fun GenresPreview() {
    AppTheme {
        Surface { Genres(listOf("Action", "RGP", "Strategy", "Arcade")) }
    }
}
