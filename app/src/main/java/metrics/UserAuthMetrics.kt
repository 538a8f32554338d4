package metrics

import android.util.Log

/**
 * Auth events worth counting; track() logs the event.
 */
enum class UserAuthMetrics {
    NO_AUTH;

    fun track() {
        Log.i(UserAuthMetrics::class.java.simpleName, name)
    }
}
