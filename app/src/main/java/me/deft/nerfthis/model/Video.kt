/*
 * Describes a YouTube video whose slug serves as the video id, so the watch URL and both preview
 * URLs are rebuilt from it on every read.
 */
package me.deft.nerfthis.model

import androidx.annotation.Keep

@Keep
data class Video(
    val ownerId: Long,
    val name: String,
    val slug: String,
) {
    val previewUrlHQ: String
        get() = "https://img.youtube.com/vi/${slug}/hqdefault.jpg"
    val previewUrlMQ: String
        get() = "https://img.youtube.com/vi/${slug}/mqdefault.jpg"
    val url: String
        get() = "https://www.youtube.com/watch?v=${slug}"
}
