/*
 * Row holder that KeyedAdapter relies on: getKey is read at click time, and isEnabled decides
 * whether the click counts.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class KeyedViewHolder<K>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun getKey(): K

    /** A disabled holder ignores clicks. */
    open fun isEnabled(): Boolean = true
}
