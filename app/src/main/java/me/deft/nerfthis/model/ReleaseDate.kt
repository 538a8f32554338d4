/*
 * Ties a game's release date to a platform and a date category, prints it through formatDate using
 * that category, and sorts only by the millisecond timestamp.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

import java.util.Date

import me.deft.nerfthis.common.DateCategory

import app.game.model.Platform

import ui.formatDate

@Keep
data class ReleaseDate(val gameId: Long, val category: DateCategory, val platform: Platform,
                       val dateMilliseconds: Long) : Comparable<ReleaseDate> {
    override fun toString(): String {
        return Date(dateMilliseconds).formatDate(category)
    }

    override fun compareTo(other: ReleaseDate): Int {
        return dateMilliseconds.compareTo(other.dateMilliseconds)
    }
}
