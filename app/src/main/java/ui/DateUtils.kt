/*
 * Normalises dates to the start of a day in UTC or the device zone, checks and measures distance
 * from a 10:00–21:59 local window, and formats dates at the precision a DateCategory names, in
 * UTC.
 */
package ui

import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.MILLISECONDS_1_HOUR
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

private val dayFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
private val monthFormat = SimpleDateFormat("LLLL yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
private val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * Mutates the receiver and returns that same instance, now set to 00:00 UTC.
 */
fun Date.truncateToUtcDay(): Date {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        time = this@truncateToUtcDay
    }
    with(calendar) {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Left unset, the offset is derived from the calendar's zone when the millis are
        // recomputed.
        clear(Calendar.ZONE_OFFSET)
    }
    time = calendar.timeInMillis
    return this
}

/**
 * Given a date returns milliseconds corresponding to that day at 00:00 in the local timezone.
 */
fun Date.localDayStartMillis(): Long {
    // Example: in UTC+3, 15 June 02:00 local yields the millis of 14 June 21:00 UTC; the receiver
    // is left unchanged.
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    calendar.time = this
    with(calendar) {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        clear(Calendar.ZONE_OFFSET)
    }
    return calendar.timeInMillis
}

/**
 * Given a date returns milliseconds corresponding to that day at 00:00 in UTC.
 */
fun Date.utcDayStartMillis(): Long {
    // Example: 14:30 UTC yields 52,200,000 ms less, which is that day's 00:00 UTC.
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    calendar.time = this
    with(calendar) {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        clear(Calendar.ZONE_OFFSET)
    }
    return calendar.timeInMillis
}

fun Date.hoursFromTenMillis(): Long {
    // Outside the window, the result is the whole hours between the local hour and 10, times
    // MILLISECONDS_1_HOUR: 07:45 gives 3 and 23:10 gives 13.
    if (isWithinDisplayHours()) return 0
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    calendar.time = this
    val hours = calendar[Calendar.HOUR_OF_DAY]
    return abs(10 - hours) * MILLISECONDS_1_HOUR
}

fun Date.isWithinDisplayHours(): Boolean {
    val calendar = Calendar.getInstance(TimeZone.getDefault())
    calendar.time = this
    // The range is inclusive, so 10:00 through 21:59 local count as inside.
    return (calendar[Calendar.HOUR_OF_DAY] in 10..21)
}

fun Date.formatDate(dateCategory: DateCategory): String =
    when (dateCategory) {
        // UNKNOWN and TBD share the same placeholder, and quarters are prefixed to the UTC year.
        DateCategory.UNKNOWN, DateCategory.TBD -> "TBD"
        DateCategory.YEAR -> yearFormat.format(time)
        DateCategory.YEAR_MONTH -> monthFormat.format(time)
        DateCategory.YEAR_MONTH_DAY -> dayFormat.format(time)
        DateCategory.YEAR_Q1 -> "Q1 ${yearFormat.format(time)}"
        DateCategory.YEAR_Q2 -> "Q2 ${yearFormat.format(time)}"
        DateCategory.YEAR_Q3 -> "Q3 ${yearFormat.format(time)}"
        DateCategory.YEAR_Q4 -> "Q4 ${yearFormat.format(time)}"
    }
