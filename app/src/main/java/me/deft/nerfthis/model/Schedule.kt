/*
 * Describes a game's release schedule for Gson, mapping the JSON release_dates field onto
 * releaseDates; cover, platforms and genres may be null.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

import app.game.model.Platform

import com.google.gson.annotations.SerializedName

@Keep
data class Schedule(val id: Long = -1, val name: String = "Unknown Game", val cover: Image?,
                    @SerializedName("release_dates") val releaseDates: List<ReleaseDate>,
                    val platforms: List<Platform>?, val genres: List<Genre>?)
