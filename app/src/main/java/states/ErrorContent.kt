/*
 * Centered error message and retry button that fill the given space with 16 dp of padding. The
 * caller's onRetry runs when the button is tapped.
 */
package states

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import me.deft.nerfthis.R

/**
 * Full-screen error message with a retry button.
 */
@Composable
fun ErrorContent(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically puts 16 dp between the text and the button and centers the
    // pair vertically as one group.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.error_content_message),
            textAlign = TextAlign.Center,
        )
        // onRetry is passed through unchanged, so the caller decides what a retry reloads.
        Button(onClick = onRetry) {
            Text(text = stringResource(R.string.error_content_retry))
        }
    }
}
