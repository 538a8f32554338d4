package prefetch

import android.util.Log

/**
 * Hook run at the start of every release-date sync; it only records the run in the log.
 */
object ReleaseDatesPrefetcher {
    private const val TAG = "ReleaseDatesPrefetcher"

    fun refresh() {
        Log.d(TAG, "Release dates refresh started")
    }
}
