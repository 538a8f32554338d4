/*
 * Checks Reminder.ReminderComparator on reminders that differ only in name, date and DateCategory.
 * Nulls come first, then earlier UTC days, and within one day YEAR_MONTH_DAY comes before
 * YEAR_MONTH. TBD sorts after everything and compares equal to any other TBD.
 */
package me.deft.nerfthis.reminder

import app.game.model.Platform
import me.deft.nerfthis.common.DateCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class ReminderComparatorTest {
    private val day = 86_400_000L
    // 2030-03-14 00:00 UTC
    private val start = 1899676800000L

    /**
     * Every reminder shares game id and platform, so only date and category can decide the order.
     */
    private fun reminder(name: String, millis: Long, category: DateCategory = DateCategory.YEAR_MONTH_DAY) =
        Reminder(1, Platform.PcPlatform, Date(millis), category, null, name, false)

    @Test
    fun `orders null first, then by UTC day, then by category, TBD last`() {
        // It is dated ten days before the others yet still sorts last, because TBD outranks the
        // date.
        val tbd = reminder("tbd", start - 10 * day, DateCategory.TBD)
        val laterDay = reminder("later day", start + day)
        // This one and the next fall on the same UTC day, one second and 23 hours after its start,
        // so category orders them, not time of day.
        val sameDayMonth = reminder("same day, month", start + 1_000, DateCategory.YEAR_MONTH)
        val sameDayExact = reminder("same day, exact", start + 23 * 3_600_000L)
        val earlierYear = reminder("earlier year", start - 400 * day)

        val sorted = listOf(tbd, laterDay, null, sameDayMonth, sameDayExact, earlierYear)
            .sortedWith(Reminder.ReminderComparator())

        assertEquals(
            listOf(null, "earlier year", "same day, exact", "same day, month", "later day", "tbd"),
            sorted.map { it?.name }
        )
    }

    @Test
    fun `two TBD reminders compare equal whatever their dates`() {
        val comparator = Reminder.ReminderComparator()
        assertEquals(
            0,
            comparator.compare(
                reminder("a", start, DateCategory.TBD),
                reminder("b", start + 100 * day, DateCategory.TBD)
            )
        )
    }
}
