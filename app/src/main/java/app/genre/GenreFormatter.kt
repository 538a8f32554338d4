/*
 * Joins genre names into one styled CharSequence, each name followed by a space, with a colored "
 * ·" separator between consecutive names.
 */
package app.genre

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import me.deft.nerfthis.model.Genre

class GenreFormatter(private val genres: List<Genre>) {

    fun buildSpannedText(color: Int): CharSequence {
        val builder = SpannableStringBuilder()
        genres.forEachIndexed { index, genre ->
            builder.append(genre.name)
            if (index < genres.lastIndex) {
                // append returns the builder itself, and after appending, lastIndex is the '·'
                // just added, so the span starts at the dot. Genres Action and RPG give "Action ·
                // RPG ".
                builder.append(" ·").setSpan(
                    ForegroundColorSpan(color),
                    builder.lastIndex,
                    builder.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
            builder.append(" ")
        }
        return builder
    }
}
