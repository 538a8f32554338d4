/*
 * Maps numeric region codes to regions, with UNKNOWN as the fallback.
 */
package me.deft.nerfthis.common

enum class Region(val id: Int) {
    EUROPE(1),
    NORTH_AMERICA(2),
    AUSTRALIA(3),
    NEW_ZELAND(4),
    JAPAN(5),
    CHINA(6),
    ASIA(7),
    WORLDWIDE(8),
    KOREA(9),
    BRAZIL(10),

    UNKNOWN(-1);

    companion object {
        /**
         * Any code without a match, such as 11, returns UNKNOWN.
         */
        fun fromCode(code: Int): Region {
            for (region in Region.entries) {
                if (region.id == code) {
                    return region
                }
            }

            return UNKNOWN
        }
    }
}
