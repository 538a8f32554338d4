/*
 * Models the supported platforms as a closed set of singletons, each carrying its PlatformType id.
 * fromId turns an id back into its object, all lists every object, and getAllIds maps that set to
 * ids. The when in fromId and the set in all are kept separately, so a new platform has to be
 * added to both.
 */
package app.game.model

import me.deft.nerfthis.common.PlatformType

sealed class Platform(val id: Long) {
    object PcPlatform : Platform(PlatformType.PC.id)
    object Ps4Platform : Platform(PlatformType.PS4.id)
    object Ps5Platform : Platform(PlatformType.PS5.id)
    object XboxOnePlatform : Platform(PlatformType.XBOXONE.id)
    object XboxSeriesXPlatform : Platform(PlatformType.XBOXSERIESX.id)
    object SwitchPlatform : Platform(PlatformType.SWITCH.id)
    object Switch2Platform : Platform(PlatformType.SWITCH2.id)

    companion object {
        /**
         * Every object must be listed here, because getAllIds is built from this set. Lazy, so an
         * object touched before this companion is already built when the set is made.
         */
        val all: Set<Platform> by lazy { setOf(
            PcPlatform,
            Ps4Platform,
            Ps5Platform,
            XboxOnePlatform,
            XboxSeriesXPlatform,
            SwitchPlatform,
            Switch2Platform
        ) }

        /**
         * Any id with no object here, such as STADIA's, throws IllegalArgumentException instead of
         * returning a value.
         */
        fun fromId(platformId: Long): Platform {
            return when (platformId) {
                PlatformType.PC.id -> PcPlatform
                PlatformType.PS4.id -> Ps4Platform
                PlatformType.PS5.id -> Ps5Platform
                PlatformType.XBOXONE.id -> XboxOnePlatform
                PlatformType.XBOXSERIESX.id -> XboxSeriesXPlatform
                PlatformType.SWITCH.id -> SwitchPlatform
                PlatformType.SWITCH2.id -> Switch2Platform
                else -> throw IllegalArgumentException("Неизвестный platformId $platformId")
            }
        }

        fun getAllIds(): List<Long> {
            // setOf keeps insertion order, so the PC id comes first and the SWITCH2 id last.
            return all.map(Platform::id)
        }
    }
}
