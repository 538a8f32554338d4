package app.gamedetails.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import me.deft.nerfthis.R

/**
 * Composable de botão de ação reutilizável
 */
@Composable
internal fun ActionButton(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    color: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Column é usado como container vertical para empilhar o ícone e o texto.
    // Horizontal e vertical alignment centralizam o conteúdo dentro da área clicável.
    // A área toda é clicável via clickable + ripple sem limites.
    Column(
        modifier = modifier
            .padding(4.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = false // ripple vai além dos limites de conteúdo
                ),
                onClick = {
                    onClick()
                }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = CenterHorizontally
    ) {
        // ColorFilter.tint paints the whole icon in color, so the drawable's own colours never
        // show.
        Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(R.string.add_reminder_button),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color)
        )

        // Fixed 4dp gap keeps the label apart from the 24dp icon at any text size.
        Spacer(modifier = Modifier.size(4.dp))

        // The label colour comes from the theme, not from color, so only the icon reflects the
        // caller's colour.
        Text(
            text = stringResource(textRes),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
