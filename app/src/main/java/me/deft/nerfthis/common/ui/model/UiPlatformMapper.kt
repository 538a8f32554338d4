/*
 * Maps each domain Platform to its UiPlatform. The when has no else branch, so it compiles only
 * while every Platform case is listed.
 */
package me.deft.nerfthis.common.ui.model

import app.game.model.Platform.PcPlatform
import app.game.model.Platform
import app.game.model.Platform.Ps4Platform
import app.game.model.Platform.Ps5Platform
import app.game.model.Platform.Switch2Platform
import app.game.model.Platform.SwitchPlatform
import app.game.model.Platform.XboxOnePlatform
import app.game.model.Platform.XboxSeriesXPlatform

fun Platform.map(): UiPlatform {
    return when(this) {
        // Each case is a single object matched by equality, so Ps5Platform yields UiPlatform.PS5.
        PcPlatform -> UiPlatform.PC
        Ps4Platform -> UiPlatform.PS4
        Ps5Platform -> UiPlatform.PS5
        SwitchPlatform -> UiPlatform.SWITCH
        XboxOnePlatform -> UiPlatform.XBOX
        XboxSeriesXPlatform -> UiPlatform.XBOXSERIES
        Switch2Platform -> UiPlatform.SWITCH2
    }
}
