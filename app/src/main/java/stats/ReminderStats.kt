package stats

import android.util.Log

/**
 * Reminder statistics, written to the log.
 */
object ReminderStats {
    private const val TAG = "ReminderStats"

    fun reportTodayReleases(count: Int) {
        Log.i(TAG, "Releases notified today: $count")
    }
}
