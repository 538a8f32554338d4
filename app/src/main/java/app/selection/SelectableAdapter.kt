package app.selection

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose rows report a tap with the row's selection key and position.
 */
abstract class SelectableAdapter<K, VH : SelectableViewHolder<K>> : RecyclerView.Adapter<VH>() {

    private var onItemClick: ((K, Int) -> Unit)? = null

    fun setOnItemClick(listener: (key: K, position: Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * The key is read when the row is tapped, so subclasses may bind it after calling super.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
            val adapterPosition = holder.bindingAdapterPosition
            if (holder.isSelectable && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(holder.selectionKey, adapterPosition)
            }
        }
    }
}
