/*
 * Holds a game engine's id, name, slug, URL and timestamps.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson's SerializedName maps the created_at and updated_at JSON keys onto the camel-case fields;
 * slug and url default to empty strings.
 */
@Keep
data class Engine(
    val id: Long,
    val name: String,
    val slug: String = "",
    val url: String = "",
    @SerializedName("created_at")
    val createdAt: Long = 0L,
    @SerializedName("updated_at")
    val updatedAt: Long
)
{
}
