/*
 * Spinner centered in the full available space, used for a screen's loading state.
 */
package states

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Full-screen progress indicator.
 */
@Composable
fun LoadingContent(modifier: Modifier = Modifier) {
    // The caller's modifier comes before fillMaxSize, so padding or other modifiers the caller
    // passes are applied ahead of it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
