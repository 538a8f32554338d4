/*
 * Interval constant for release-date updates: 3 h × 3,600,000 ms/h gives 10,800,000.
 */
package app.releases

val RELEASE_DATES_UPDATE_INTERVAL_MILLIS = 10_800_000L  // TimeUnit.HOURS.toMillis(3)
