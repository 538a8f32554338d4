/*
 * Places one PlatformCheckBox per item in rows that wrap onto a new line when full, spaced 4.dp
 * apart both across and down. Every chip shares the same callback, which receives the clicked item
 * and its requested checked state.
 */
package settings.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import settings.model.PlatformItem

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun PlatformsSettings(
    platformsSettings: List<PlatformItem>,
    onPlatformClick: (PlatformItem, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        platformsSettings.forEach {
            PlatformCheckBox(it, onPlatformClick)
        }
    }
}
