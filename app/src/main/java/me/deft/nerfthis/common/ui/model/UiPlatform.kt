/*
 * Pairs each domain Platform with the display name, drawable icon and color the UI shows for it,
 * as one constant per platform plus an ordered list of all seven. The class is not a data class
 * and only the constants can create instances, so comparing two references tells whether they name
 * the same platform.
 */
package me.deft.nerfthis.common.ui.model

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import me.deft.nerfthis.R
import app.game.model.Platform.PcPlatform
import app.game.model.Platform
import app.game.model.Platform.Ps4Platform
import app.game.model.Platform.Ps5Platform
import app.game.model.Platform.Switch2Platform
import app.game.model.Platform.SwitchPlatform
import app.game.model.Platform.XboxOnePlatform
import app.game.model.Platform.XboxSeriesXPlatform

/**
 * The private constructor limits instances to the companion constants below, so each platform has
 * one shared instance.
 */
class UiPlatform private constructor(
    val platform: Platform,
    val name: String,
    @DrawableRes val icon: Int,
    val color: Color
) {
    /**
     * Properties here initialize top to bottom when the companion first loads, so values must stay
     * below the seven constants; placed above them, it would capture null entries.
     */
    companion object {
        /**
         * Arguments are named, so PC listing name before icon changes nothing.
         */
        val PC = UiPlatform(
            platform = PcPlatform, name = "PC",
            icon = R.drawable.ic_pc, color = pcColor()
        )
        val PS4 = UiPlatform(
            platform = Ps4Platform, icon = R.drawable.ic_ps4,
            name = "PlayStation 4", color = ps4Color()
        )
        val PS5 = UiPlatform(
            platform = Ps5Platform, icon = R.drawable.ic_ps5,
            name = "PlayStation 5", color = ps5Color()
        )
        val XBOXSERIES = UiPlatform(
            platform = XboxSeriesXPlatform, icon = R.drawable.ic_xxs,
            name = "Xbox Series", color = xboxSeriesColor()
        )
        val XBOX = UiPlatform(
            platform = XboxOnePlatform, icon = R.drawable.ic_xone,
            name = "Xbox One", color = xboxOneColor()
        )
        val SWITCH = UiPlatform(
            platform = SwitchPlatform, icon = R.drawable.ic_switch,
            name = "Nintendo Switch", color = switchColor()
        )
        /**
         * Switch 2 has its own Platform, icon and color rather than reusing those of SWITCH.
         */
        val SWITCH2 = UiPlatform(
            platform = Switch2Platform, icon = R.drawable.ic_switch_2,
            name = "Nintendo Switch 2", color = switch2Color()
        )
        /**
         * Listing order for all platforms: Xbox One comes before Xbox Series here, unlike in the
         * declarations above.
         */
        val values = listOf(PC, PS4, PS5, XBOX, XBOXSERIES, SWITCH, SWITCH2)
    }
}
