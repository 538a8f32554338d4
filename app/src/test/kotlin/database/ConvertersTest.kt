/*
 * Round-trips the Room Converters: platform sets and id sets through text, and date categories and
 * booleans through integers. Empty sets come back empty, a null id set comes back null, and an
 * unknown category code falls back to UNKNOWN.
 */
package database

import app.game.model.Platform
import me.deft.nerfthis.common.DateCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConvertersTest {
    private val converters = Converters()

    @Test
    fun platformsAndIdsRoundTripThroughText() {
        val platforms = setOf(Platform.PcPlatform, Platform.Switch2Platform)
        assertEquals(platforms, converters.stringToPlatforms(converters.platformsToString(platforms)))
        assertEquals(emptySet<Platform>(), converters.stringToPlatforms(converters.platformsToString(emptySet())))

        assertEquals(setOf(3L, 40L), converters.stringToIds(converters.idsToString(setOf(3L, 40L))))
        assertEquals(emptySet<Long>(), converters.stringToIds(converters.idsToString(emptySet())))
        // Null stays null and does not turn into an empty set.
        assertNull(converters.stringToIds(converters.idsToString(null)))
    }

    @Test
    fun categoriesAndFlagsRoundTripThroughNumbers() {
        DateCategory.entries.forEach {
            assertEquals(it, converters.toDateCategory(converters.dateCategoryToCode(it)))
        }
        // 42 matches no category code, so it falls back to UNKNOWN rather than throwing.
        assertEquals(DateCategory.UNKNOWN, converters.toDateCategory(42))
        assertEquals(true, converters.intToBoolean(converters.booleanToInt(true)))
        assertEquals(false, converters.intToBoolean(converters.booleanToInt(false)))
    }
}
