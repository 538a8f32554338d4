/*
 * A RecyclerView row holder that gives the key reported when the row is tapped.
 */
package app.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SelectableViewHolder<K>(view: View) : RecyclerView.ViewHolder(view) {
    /** Only selectable rows report taps. */
    abstract var isSelectable: Boolean

    abstract val selectionKey: K
}
