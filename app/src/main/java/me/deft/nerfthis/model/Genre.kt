/*
 * Holds a genre's id and name, with the URL defaulting to empty.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

@Keep
data class Genre(val id: Long, val name: String, val url: String = "")
