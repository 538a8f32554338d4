package tools

import android.content.Context

/**
 * Start-up hook App calls once. Nothing in the app reads from this provider, so it has nothing to
 * set up.
 */
object GamesProvider {
    fun initGamesProvider(context: Context) {
    }
}
