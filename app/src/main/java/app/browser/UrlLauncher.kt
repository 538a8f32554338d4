/*
 * Opens a URL through a browsable VIEW intent started from the given context.
 */
package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat

class UrlLauncher(private val context: Context) : UrlHandler {
    override fun openUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // NEW_TASK lets a non-activity context start it; any exception, such as no app to
                // handle it, is silently dropped.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ContextCompat.startActivity(context, intent, null)
        } catch (_: Exception) {
        }
    }
}
