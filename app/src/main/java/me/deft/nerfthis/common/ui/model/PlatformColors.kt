package me.deft.nerfthis.common.ui.model

import androidx.compose.ui.graphics.Color

// Platform brand colours, the same values PlatformType carries as strings.

fun pcColor() = Color(0xFF000000)

fun ps4Color() = Color(0xFF003087)

fun ps5Color() = Color(0xFF003087)

fun xboxOneColor() = Color(0xFF52B043)

fun xboxSeriesColor() = Color(0xFF52B043)

fun switchColor() = Color(0xFFE70009)

fun switch2Color() = Color(0xFFE70009)
