/*
 * Maps PlatformType values to Platform objects in input order. STADIA has no Platform and is
 * dropped, so the result can be shorter than the input, and duplicates are kept.
 */
package app.game.model

import me.deft.nerfthis.common.PlatformType

fun List<PlatformType>.toPlatforms(): List<Platform> =
    mapNotNull { platform ->
        when (platform) {
            PlatformType.PC -> Platform.PcPlatform
            PlatformType.PS4 -> Platform.Ps4Platform
            PlatformType.XBOXONE -> Platform.XboxOnePlatform
            PlatformType.SWITCH -> Platform.SwitchPlatform
            PlatformType.STADIA -> null
            PlatformType.XBOXSERIESX -> Platform.XboxSeriesXPlatform
            PlatformType.PS5 -> Platform.Ps5Platform
            PlatformType.SWITCH2 -> Platform.Switch2Platform
        }
    }
