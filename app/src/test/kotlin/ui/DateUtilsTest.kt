/*
 * Checks the Date extensions with the locale pinned to US and the default zone to Tokyo, so one
 * instant falls on different UTC and local days. formatDate and the UTC day start must ignore the
 * default zone. The local day start and the display-hour checks follow it. tearDown puts the saved
 * zone back.
 */
package ui

import me.deft.nerfthis.common.DateCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateUtilsTest {
    private val savedZone = TimeZone.getDefault()

    // 2030-03-14 23:30 UTC: still the 14th in UTC, already the 15th in Tokyo (UTC+9).
    private val lateUtc = Date(1899761400000L)
    /**
     * One hour in milliseconds. tokyo() adds whole hours of it to Tokyo midnight of the 14th.
     */
    private val hour = 3_600_000L

    @Before
    fun setUp() {
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(savedZone)

    /** A local time in Tokyo on 2030-03-14. */
    private fun tokyo(hourOfDay: Int, minute: Int = 0) =
        Date(1899644400000L + hourOfDay * hour + minute * 60_000L)

    @Test
    fun `formatDate writes each category in UTC`() {
        assertEquals("14 March 2030", lateUtc.formatDate(DateCategory.YEAR_MONTH_DAY))
        assertEquals("March 2030", lateUtc.formatDate(DateCategory.YEAR_MONTH))
        assertEquals("2030", lateUtc.formatDate(DateCategory.YEAR))
        assertEquals("Q1 2030", lateUtc.formatDate(DateCategory.YEAR_Q1))
        assertEquals("Q4 2030", lateUtc.formatDate(DateCategory.YEAR_Q4))
        assertEquals("TBD", lateUtc.formatDate(DateCategory.TBD))
        assertEquals("TBD", lateUtc.formatDate(DateCategory.UNKNOWN))
    }

    @Test
    fun `day starts follow UTC or the local zone`() {
        // truncateToUtcDay changes its receiver, so the test works on a copy rather than on
        // lateUtc.
        val date = Date(lateUtc.time)
        // 23:30 UTC minus 23.5 hours gives 00:00 UTC on the 14th.
        assertEquals(1899676800000L, date.utcDayStartMillis())
        // Local day: 2030-03-15 00:00 in Tokyo.
        assertEquals(1899730800000L, date.localDayStartMillis())

        val truncated = date.truncateToUtcDay()
        // Truncation sets the time on the same instance and returns it, not a new Date.
        assertSame(date, truncated)
        assertEquals(1899676800000L, date.time)
    }

    @Test
    fun `display hours are 10 to 21 local, distance counts whole hours from 10`() {
        assertFalse(tokyo(9, 59).isWithinDisplayHours())
        assertTrue(tokyo(10).isWithinDisplayHours())
        assertTrue(tokyo(21, 59).isWithinDisplayHours())
        assertFalse(tokyo(22).isWithinDisplayHours())

        assertEquals(0L, tokyo(15).hoursFromTenMillis())
        // Minutes are dropped: 8:45 counts as hour 8, two whole hours before 10, though only 1h15m
        // remain.
        assertEquals(2 * hour, tokyo(8, 45).hoursFromTenMillis())
        // After the window the count still runs from 10, so 23:10 gives 23 − 10 = 13 hours, not
        // the distance from 21.
        assertEquals(13 * hour, tokyo(23, 10).hoursFromTenMillis())
    }
}
