/*
 * Room type converters that map domain values to column values: booleans become 0 or 1,
 * DateCategory and WebsiteCategory become integer codes, and sets of platforms or ids become
 * comma-joined strings that are parsed back into sets.
 */
package database

import androidx.room.TypeConverter
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.WebsiteCategory
import app.game.model.Platform

class Converters {


    private fun platformToString(it: Platform) = it.id.toString()
    private fun idToString(l: Long): CharSequence {
        return l.toString()
    }  

    @TypeConverter
    fun toDateCategory(value: Int): DateCategory {
        return DateCategory.fromDateFormatId(value)
    }

    @TypeConverter
    fun booleanToInt(value: Boolean): Int {
        return if (value) {
            1
        } else {
            0
        }
    }

    @TypeConverter
    fun dateCategoryToCode(dateCategory: DateCategory): Int {
        return dateCategory.code
    }

    @TypeConverter
    fun intToBoolean(value: Int): Boolean {
        // Only 1 reads back as true; 0 or any other stored number gives false.
        return value == 1
    }

    @TypeConverter
    fun platformToId(platform: Platform): Long {
        return platform.id
    }

    @TypeConverter
    fun platformsToString(platforms: Set<Platform>): String {
        return platforms.toList().joinToString(",") { platformToString(it) }
    }

    @TypeConverter
    fun idsToString(ids : Set<Long>?): String? {
        // A null set stays null, so a nullable column keeps NULL; {3, 7} becomes "3,7".
        return ids?.joinToString(",") { idToString(it) }
    }

    @TypeConverter
    fun stringToPlatforms(platforms: String): Set<Platform> {
        // Blank pieces are dropped, so "" gives an empty set; a non-numeric piece makes toLong
        // throw NumberFormatException.
        return platforms.split(",")
            .filter { it.isNotBlank() }
            .map { Platform.fromId(it.toLong()) }
            .toSet() // Convert to a unique set
    }

    @TypeConverter
    fun stringToIds(s: String?): Set<Long>? {
        return s?.split(",")?.filter { it.isNotBlank() }?.map { it.toLong() }?.toSet()
    }

    @TypeConverter
    fun websiteCategoryToId(category: WebsiteCategory): Int {
        return category.id
    }
}
