/*
 * Draws a 64 dp back-arrow icon over a translucent round shadow and reports taps through the
 * supplied callback, together with a preview that renders it with an empty callback. The modifier
 * chain sets the size and background first, then makes the whole 64 dp area clickable, and applies
 * the caller's modifier last.
 */
package me.deft.nerfthis.common.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import me.deft.nerfthis.R

import theme.NerfThisPreview

@Composable
fun BackButton(
    onBackClickListener: () -> Unit,
    modifier: Modifier = Modifier
) {
    // ContentScale.Inside only shrinks the icon to fit the 64 dp box and never enlarges it past
    // its own size.
    Image(
        painter = painterResource(R.drawable.ic_arrow_back_white),
        contentDescription = "back",
        modifier = Modifier
            .size(64.dp)
            .background(
                Brush.radialGradient(
                    listOf(
                        Color.Black.copy(alpha = 0.25f),
                        Color.Transparent
                    )
                )
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onBackClickListener
            )
            .then(modifier),
        alignment = Alignment.Center,
        contentScale = ContentScale.Inside
    )
}

@Preview
@Composable
fun BackPreview() {
    // A no-op listener is enough here because the preview only shows the layout.
    NerfThisPreview {
        BackButton(onBackClickListener = { })
    }
}
