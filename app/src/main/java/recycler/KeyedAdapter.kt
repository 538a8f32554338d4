package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose rows are identified by a key of their holder; a click on an enabled row reports
 * that key.
 */
abstract class KeyedAdapter<K, VH : KeyedViewHolder<K>> : RecyclerView.Adapter<VH>() {
    private var onItemClick: ((K, View) -> Unit)? = null

    fun setOnItemClick(listener: (K, View) -> Unit) {
        onItemClick = listener
    }

    /**
     * The key is read when the row is clicked, so it follows whatever the holder was last bound to.
     */
    fun bindHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener { view ->
            if (holder.isEnabled()) {
                onItemClick?.invoke(holder.getKey(), view)
            }
        }
    }
}
