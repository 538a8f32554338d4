/*
 * Draws one platform as a tappable chip showing its icon and name. The chip takes the platform's
 * own colour when checked and the theme's onSurface colour when not. A click does not set a value
 * directly: the chip reports the item together with the inverse of its current checked flag. The
 * caller must then pass in an updated item to change what is shown. Items that are not enabled are
 * drawn at half opacity and ignore clicks.
 */
package settings.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import settings.model.PlatformItem

@Composable
internal fun PlatformCheckBox(
    platformSetting: PlatformItem,
    onClick: (PlatformItem, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // A checked chip takes the platform colour and an unchecked one falls back to onSurface, while
    // the icon and text always use the surface colour.
    val boxColor = if (platformSetting.isChecked) platformSetting.platform.color
        else MaterialTheme.colorScheme.onSurface
    val contentColor = MaterialTheme.colorScheme.surface
    // Modifier order matters here. The background covers the whole row, including the 4.dp
    // padding, but the click target and ripple cover only the area inside that padding. When
    // isEnabled is false, the clickable delivers no clicks.
    val rowModifier = modifier
        .background(
            boxColor.copy(
                alpha = if (platformSetting.isEnabled) 1f else .5f
            ),
            MaterialTheme.shapes.small
        )
        .then(Modifier.padding(4.dp))
        .clickable(
            indication = ripple(),
            interactionSource = remember { MutableInteractionSource() },
            enabled = platformSetting.isEnabled,
            onClick = { notifyPlatformClick(onClick, platformSetting) }
        )

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = rowModifier
    ) {
        Icon(
            painter = painterResource(platformSetting.platform.icon),
            contentDescription = platformSetting.platform.name,
            modifier = Modifier.size(20.dp),
            tint = contentColor.copy(
                alpha = if (platformSetting.isEnabled) 1f else .5f
            )
        )
        Text(
            text = platformSetting.platform.name,
            modifier = Modifier.padding(
                horizontal = 4.dp
            ),
            color = contentColor.copy(
                alpha = if (platformSetting.isEnabled) 1f else .5f
            ),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Requests the opposite of the current state: an item with isChecked true produces onClick(item,
 * false), and an unchecked item produces onClick(item, true).
 */
private fun notifyPlatformClick(onClick: (PlatformItem, Boolean) -> Unit, platformSetting: PlatformItem) {
    onClick(platformSetting, !platformSetting.isChecked)
}
