package me.deft.nerfthis.common

import sd.c_2

enum class PlatformType(
    val id: Long,
    val color: String,
    val fullName: String,
    val shortName: String,
    val active: Boolean = true
) {
    @c_2("6") PC(6L, "#000000", "PC", "PC"),

    @c_2("48") PS4(48L, "#003087", "PlayStation 4", "PS 4"),
    @c_2("49") XBOXONE(49L, "#52b043", "Xbox One", "X1"),
    @c_2("130") SWITCH(130L, "#E70009", "Nintendo Switch", "Switch"),
    @c_2("170") STADIA(170L, "#AC0D57", "Google Stadia", "Stadia", active = false),

    @c_2("169") XBOXSERIESX(169L, "#52b043", "Xbox Series X|S", "Xbox X|S"),
    @c_2("167") PS5(167L, "#003087", "PlayStation 5", "PS 5"),
    @c_2("508") SWITCH2(508L, "#E70009", "Nintendo Switch 2", "Switch 2");

    companion object {
        /**
         * This is built once, on first access, from the fixed entries and in declaration order.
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
         * This also finds inactive platforms such as STADIA. An unlisted id throws
         * IllegalArgumentException.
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
         * Unknown or inactive ids are dropped here before getById runs, so this never throws, and
         * duplicate ids collapse into one entry.
         */
        fun toPlatforms(platforms: Set<Long>): Set<PlatformType> {
            return platforms.mapNotNull { id ->
                if (id in activePlatformIds) getById(id)
                else null
            }.toSet()
        }
    }
}
