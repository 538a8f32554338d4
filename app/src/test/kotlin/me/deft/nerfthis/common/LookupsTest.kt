/*
 * Checks the id lookups of DateCategory, Region, PlatformType and the app's Platform. Each test
 * feeds in ids and asserts the entry returned or the IllegalArgumentException thrown. DateCategory
 * and Region fall back to UNKNOWN for ids they do not know, while PlatformType.getById and
 * Platform.fromId throw. The set and list conversions drop inactive or unknown entries instead of
 * failing.
 */
package me.deft.nerfthis.common

import app.game.model.Platform
import app.game.model.toPlatforms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

class LookupsTest {

    @Test
    fun `date category ids map to their entries, anything else to UNKNOWN`() {
        // Every entry except UNKNOWN must round-trip through its own code; -1 and 8 below are
        // codes no entry is expected to own.
        DateCategory.entries.filter { it != DateCategory.UNKNOWN }.forEach {
            assertSame(it, DateCategory.fromDateFormatId(it.code))
        }
        assertSame(DateCategory.UNKNOWN, DateCategory.fromDateFormatId(-1))
        assertSame(DateCategory.UNKNOWN, DateCategory.fromDateFormatId(8))
    }

    @Test
    fun `region codes map to their entries, anything else to UNKNOWN`() {
        assertSame(Region.JAPAN, Region.fromCode(5))
        assertSame(Region.WORLDWIDE, Region.fromCode(8))
        assertSame(Region.UNKNOWN, Region.fromCode(42))
    }

    @Test
    fun `platform types are found by id, inactive ones too, unknown ids throw`() {
        assertSame(PlatformType.SWITCH2, PlatformType.getById(508))
        assertSame(PlatformType.STADIA, PlatformType.getById(170))
        // getById still resolves STADIA although its id is missing from activePlatformIds, so
        // lookup and the active filter are separate rules.
        assertFalse(170L in PlatformType.activePlatformIds)
        assertThrows { PlatformType.getById(1) }
    }

    @Test
    fun `id sets keep active known platforms only`() {
        // Of the four ids, 6 and 167 give PC and PS5; 170 is known but inactive and 999 unknown,
        // and both are dropped without throwing.
        assertEquals(
            setOf(PlatformType.PC, PlatformType.PS5),
            PlatformType.toPlatforms(setOf(6L, 167L, 170L, 999L))
        )
    }

    @Test
    fun `app platforms come from ids and types, without Stadia`() {
        assertSame(Platform.Ps5Platform, Platform.fromId(167))
        assertThrows { Platform.fromId(170) }
        assertEquals(
            listOf(Platform.PcPlatform, Platform.Switch2Platform),
            listOf(PlatformType.PC, PlatformType.STADIA, PlatformType.SWITCH2).toPlatforms()
        )
    }

    /**
     * Passes only if the block throws IllegalArgumentException; any other exception propagates,
     * and a normal return fails the test.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (e: IllegalArgumentException) {
            return
        }
        throw AssertionError("IllegalArgumentException expected")
    }
}
