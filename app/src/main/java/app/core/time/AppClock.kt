package app.core.time

/**
 * The current time for date rules, such as whether a release date is still ahead.
 */
object AppClock {
    fun nowMillis(): Long = System.currentTimeMillis()
}
