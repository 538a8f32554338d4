/*
 * Draws a horizontal row of platform icons, one 24dp image per entry in list order, each on a
 * background of that platform's colour; an empty list gives an empty row. The caller's modifier
 * styles only the row, and each icon builds its own modifier.
 */
package me.deft.nerfthis.common.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import me.deft.nerfthis.common.ui.model.UiPlatform
import theme.AppTheme

@Composable
fun Platforms(
    platforms: List<UiPlatform>,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = modifier,
    ) {
        platforms.forEach {
            // ContentScale.Inside shrinks an icon larger than the 24dp box to fit but never
            // enlarges a smaller one, so the background colour can show around it.
            Image(
                painter = painterResource(it.icon),
                contentDescription = it.name,
                contentScale = ContentScale.Inside,
                modifier = Modifier.size(24.dp).background(it.color),
            )
        }
    }
}

@Composable
@Preview
fun PlatformsPreview() {
    AppTheme {
        Platforms(
            listOf(
                UiPlatform.PC,
                UiPlatform.PS4,
                UiPlatform.PS5,
                UiPlatform.XBOX,
                UiPlatform.XBOXSERIES,
                UiPlatform.SWITCH,
            )
        )
    }
}
