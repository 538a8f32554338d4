package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material theme of the Compose screens. By default it follows the night mode the app has set.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}

/**
 * Root of a fragment's Compose content: the app theme over a full-size surface.
 */
@Composable
fun RootScreen(content: @Composable () -> Unit) {
    AppTheme {
        Surface(modifier = Modifier.fillMaxSize(), content = content)
    }
}

/**
 * Frame for previews of single composables.
 */
@Composable
fun NerfThisPreview(content: @Composable () -> Unit) {
    AppTheme {
        Surface(content = content)
    }
}
