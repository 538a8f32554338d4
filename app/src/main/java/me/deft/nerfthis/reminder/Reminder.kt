/*
 * Models a reminder for a game's release and builds it from a map of field values holding a
 * Firebase Timestamp. ReminderComparator orders reminders: nulls first, TBD-category reminders
 * last, the rest by UTC calendar day. Reminders on the same day are then ordered by their date
 * category code.
 */
package me.deft.nerfthis.reminder

import app.game.model.Platform
import com.google.firebase.Timestamp
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.TimeZone
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.PlatformType
import me.deft.nerfthis.common.Region
import me.deft.nerfthis.model.Image

data class Reminder(
    val gameId: Long,
    val platform: Platform,
    val notifyDate: Date,
    val dateCategory: DateCategory,
    val cover: Image?,
    val name: String,
    val isShown: Boolean,
    val region: Region = Region.WORLDWIDE
) {
    /**
     * Every required field is cast directly, so a missing key or wrong type throws. Only cover may
     * be absent or not a map, which gives null. The map's "shown" key feeds isShown, and region is
     * never read, so it stays WORLDWIDE.
     */
    constructor(map: Map<String, Any?>) : this(
        gameId = (map["gameId"] as Long),
        platform = Platform.fromId((map["platform"] as Map<*, *>)["id"] as Long),
        notifyDate = (map["notifyDate"] as Timestamp).toDate(),
        dateCategory = DateCategory.valueOf(map["dateCategory"] as String),
        cover = if (map["cover"] is Map<*, *>) Image(map["cover"] as Map<String, Any>) else null,
        name = map["name"] as String,
        isShown = (map["shown"] as Boolean)
    )

    class ReminderComparator : Comparator<Reminder?> {
        /**
         * Each comparator's own calendars, reused for its every compare. They use UTC so day
         * boundaries don't depend on the device zone.
         */
        private val firstCalendar =
            Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        private val secondCalendar =
            Calendar.getInstance(TimeZone.getTimeZone("UTC"))

        // A null reminder sorts before any non-null one, and two nulls are equal.
        override fun compare(firstReminder: Reminder?, secondReminder: Reminder?): Int {
            if (firstReminder == null && secondReminder == null) {
                return 0
            }
            if (secondReminder == null) {
                return 1
            }
            if (firstReminder == null) {
                return -1
            }

            // Only the date fields of these calendars are read later, so the time of day never
            // affects the order.
            firstCalendar.time = firstReminder.notifyDate
            secondCalendar.time = secondReminder.notifyDate

            // Any TBD reminder sorts after every dated one, whatever its notifyDate.
            if (firstReminder.dateCategory == DateCategory.TBD &&
                secondReminder.dateCategory != DateCategory.TBD
            ) {
                return 1
            }
            if (firstReminder.dateCategory != DateCategory.TBD &&
                secondReminder.dateCategory == DateCategory.TBD
            ) {
                return -1
            }
            if (firstReminder.dateCategory == DateCategory.TBD &&
                secondReminder.dateCategory == DateCategory.TBD
            ) {
                return 0
            }
            // Year is compared before day of year, so a reminder in an earlier year comes first
            // even if its day number is higher.
            if (firstCalendar[Calendar.YEAR].compareTo(secondCalendar[Calendar.YEAR]) != 0) {
                return firstCalendar[Calendar.YEAR].compareTo(secondCalendar[Calendar.YEAR])
            }
            // Within one year, day 40 sorts before day 41.
            if (firstCalendar[Calendar.DAY_OF_YEAR].compareTo(
                    secondCalendar[Calendar.DAY_OF_YEAR]
                ) != 0
            ) {
                return firstCalendar[Calendar.DAY_OF_YEAR].compareTo(
                    secondCalendar[Calendar.DAY_OF_YEAR]
                )
            }
            // On the same UTC day, the category code decides. Equal codes return 0, so a stable
            // sort keeps such reminders in their input order.
            return firstReminder.dateCategory.code.compareTo(secondReminder.dateCategory.code)
        }
    }
}
