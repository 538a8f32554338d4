/*
 * Lists the gaming platforms with their numeric IDs, brand colours and long and short names.
 * SerializedName lets Gson read and write each constant as its ID string, such as "48" for PS4.
 * The companion derives the active subset and maps raw IDs back to constants.
 */
package me.deft.nerfthis.common

import com.google.gson.annotations.SerializedName

enum class PlatformType(
    val id: Long,
    val color: String,
    val fullName: String,
    val shortName: String,
    val active: Boolean = true
) {
    @SerializedName("6") PC(6L, "#000000", "PC", "PC"),

    @SerializedName("48") PS4(48L, "#003087", "PlayStation 4", "PS 4"),
    @SerializedName("49") XBOXONE(49L, "#52b043", "Xbox One", "X1"),
    @SerializedName("130") SWITCH(130L, "#E70009", "Nintendo Switch", "Switch"),
    /**
     * Inactive, so it is left out of activePlatformIds, activePlatforms and toPlatforms, though
     * getById still returns it.
     */
    @SerializedName("170") STADIA(170L, "#AC0D57", "Google Stadia", "Stadia", active = false),

    @SerializedName("169") XBOXSERIESX(169L, "#52b043", "Xbox Series X|S", "Xbox X|S"),
    @SerializedName("167") PS5(167L, "#003087", "PlayStation 5", "PS 5"),
    @SerializedName("508") SWITCH2(508L, "#E70009", "Nintendo Switch 2", "Switch 2");

    companion object {
        /**
         * Computed once on first access, because the entries never change.
         */
        val activePlatformIds: List<Long> by lazy {
            PlatformType.entries
                .filter { it.active }
                .map { it.id }
        }
        val activePlatforms: List<PlatformType> by lazy {
            PlatformType.entries
                .filter { it.active }
        }

        /**
         * Linear scan that also matches inactive platforms; an unknown ID throws.
         */
        fun getById(id: Long): PlatformType {
            for (platformType in entries) {
                if (platformType.id == id) {
                    return platformType
                }
            }

            throw IllegalArgumentException("Unknown platform $id")
        }

        /**
         * Inactive and unknown IDs are dropped before getById, so this never throws. For example,
         * {6, 170, 999} gives {PC}.
         */
        fun toPlatforms(platforms: Set<Long>): Set<PlatformType> {
            return platforms.mapNotNull { id ->
                if (id in activePlatformIds) getById(id)
                else null
            }.toSet()
        }
    }
}
