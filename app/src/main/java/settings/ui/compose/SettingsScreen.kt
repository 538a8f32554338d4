/*
 * Renders the settings page as one padded column of three card-like sections: platforms,
 * notifications, and other options such as dark theme and the privacy policy link. The screen
 * reads its values from the component's state flow and never changes them itself. Every toggle and
 * click is passed out through the callback parameters, so the caller decides how state updates.
 * Each section goes through SettingsSection, which draws a title, an optional subtitle and then
 * the given content.
 */
package settings.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import me.deft.nerfthis.R
import settings.component.SettingsComponent
import settings.model.PlatformItem

@Composable
fun SettingsScreen(
    component: SettingsComponent,
    onSignInClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onPlatformClick: (PlatformItem, Boolean) -> Unit,
    onEventsSwitchClick: (Boolean) -> Unit,
    onReleaseDateSwitchClick: (Boolean) -> Unit,
    onDarkThemeSwitchClick: (Boolean) -> Unit,
    onPrivacyClick: () -> Unit,
) {
  // The lifecycle-aware collector observes the flow only while the lifecycle is at least started,
  // and each new state value recomposes the screen with the latest flags and platform list.
  val state by component.state.collectAsStateWithLifecycle()
  val dialogState by component.dialogState.collectAsStateWithLifecycle()

  Surface {
    Column(
        modifier = Modifier.padding(16.dp),
    ) {
      Text(
          text = stringResource(R.string.settings_title),
          style = MaterialTheme.typography.headlineSmall,
      )

      Spacer(modifier = Modifier.height(16.dp))

      SettingsSection(
          title = stringResource(R.string.preferences_group_platforms),
          subtitle = stringResource(R.string.preferences_group_platforms_subtitle),
      ) {
        // The platform list and its callback are passed through as they are, so this screen holds
        // no selection state of its own.
        showPlatformsSettings(platforms = state.platforms, onPlatformClick = onPlatformClick)
      }

      Spacer(modifier = Modifier.height(16.dp))

      SettingsSection(
          title = stringResource(R.string.preferences_group_notifications),
      ) {
        showNotificationsSettings(
            isEventsChecked = state.isEventNotificationsChecked,
            isReleaseDateChecked = state.isReleaseDateNotificationsChecked,
            onEventsSwitchClick = onEventsSwitchClick,
            onReleaseDateSwitchClick = onReleaseDateSwitchClick,
        )
      }

      Spacer(modifier = Modifier.height(16.dp))

      SettingsSection(
          title = stringResource(R.string.preferences_group_other),
      ) {
        showSettingSwitch(
            isChecked = state.isDarkThemeChecked,
            text = stringResource(R.string.preferences_dark_theme),
            onClick = onDarkThemeSwitchClick,
        )
        // Only the text's own bounds respond to clicks, since no width modifier is set on it.
        Text(
            text = stringResource(R.string.preference_privacy_policy),
            modifier = Modifier.clickable(onClick = onPrivacyClick),
        )
      }
    }
  }
}

@Composable
private fun SettingsSection(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    content: @Composable () -> Unit,
) {
  // Modifier order matters here: background comes before padding, so the shaped surface colour
  // fills the full width including the 16 dp inset, and the children sit inside that inset.
  Column(
      modifier =
          modifier
              .fillMaxWidth()
              .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.medium)
              .padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleLarge,
    )
    // The subtitle and its spacer are only shown when a subtitle is given
    if (subtitle.isNotEmpty()) {
      Spacer(modifier = Modifier.height(8.dp))
      Text(
          text = subtitle,
          color = MaterialTheme.colorScheme.secondary,
          style = MaterialTheme.typography.titleSmall,
      )
    }

    // This gap is always added, so with a subtitle the layout runs title, 8 dp, subtitle, 8 dp,
    // content, and without one it runs title, 8 dp, content.
    Spacer(modifier = Modifier.height(8.dp))
    content()
  }
}
