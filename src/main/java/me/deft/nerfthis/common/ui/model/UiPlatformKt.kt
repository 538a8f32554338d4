@file:JvmName("UiPlatformKt")

package me.deft.nerfthis.common.ui.model

import app.game.model.PcPlatform
import app.game.model.Platform
import app.game.model.Ps4Platform
import app.game.model.Ps5Platform
import app.game.model.Switch2Platform
import app.game.model.SwitchPlatform
import app.game.model.XboxOnePlatform
import app.game.model.XboxSeriesPlatform

fun Platform.map(): UiPlatform {
    // This when has no else branch, so it compiles only while it covers every Platform case; a new
    // platform must be added here.
    return when(this) {
        PcPlatform -> UiPlatform.PC
        Ps4Platform -> UiPlatform.PS4
        Ps5Platform -> UiPlatform.PS5
        SwitchPlatform -> UiPlatform.SWITCH
        XboxOnePlatform -> UiPlatform.XBOX
        XboxSeriesPlatform -> UiPlatform.XBOXSERIES
        Switch2Platform -> UiPlatform.SWITCH2
    }
}
