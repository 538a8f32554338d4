/*
 * Maps the backend's numeric website category to a constant. Gson reads and writes each constant
 * by its SerializedName string, which equals its id, so the JSON value and id are the same number.
 * An id with no constant here, such as 7, matches none of them.
 */
package me.deft.nerfthis.common

import com.google.gson.annotations.SerializedName

/**
 * Kinds of game website, by the backend's category id.
 */
enum class WebsiteCategory(val id: Int) {
    @SerializedName("1") OFFICIAL(1),
    @SerializedName("2") WIKIA(2),
    @SerializedName("3") WIKIPEDIA(3),
    @SerializedName("4") FACEBOOK(4),
    @SerializedName("5") TWITTER(5),
    @SerializedName("6") TWITCH(6),
    @SerializedName("8") INSTAGRAM(8),
    @SerializedName("9") YOUTUBE(9),
    @SerializedName("10") IPHONE(10),
    @SerializedName("11") IPAD(11),
    @SerializedName("12") ANDROID(12),
    @SerializedName("13") STEAM(13),
    @SerializedName("14") REDDIT(14),
    @SerializedName("15") ITCH(15),
    @SerializedName("16") EPIC_GAMES(16),
    @SerializedName("17") GOG(17),
    @SerializedName("18") DISCORD(18)
}
