package events

import android.util.Log

/**
 * App-level events, written to the log.
 */
object AppEvents {
    private const val TAG = "AppEvents"

    fun onReminderReceived() {
        Log.i(TAG, "Daily reminder alarm received")
    }
}
