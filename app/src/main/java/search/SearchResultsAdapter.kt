/*
 * Shows UiBriefGame search results in a RecyclerView through ListAdapter. Each submitted list is
 * diffed by DiffCallback. Each row is inflated from item_search_result and bound to its text, a
 * Glide cover, and a click that passes the game id to onItemClick.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import me.deft.nerfthis.R
import me.deft.nerfthis.common.ui.model.UiBriefGame

/**
 * Search results: cover, name and release date; a tap reports the game id.
 */
class SearchResultsAdapter(
    private val onItemClick: (Long) -> Unit
) : ListAdapter<UiBriefGame, SearchResultsAdapter.ResultViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when the holder is created if the layout lacks one of these ids,
         * instead of failing later during bind.
         */
        private val cover: ImageView = ViewCompat.requireViewById(view, R.id.search_result_cover)
        private val name: TextView = ViewCompat.requireViewById(view, R.id.search_result_name)
        private val releaseDate: TextView = ViewCompat.requireViewById(view, R.id.search_result_release_date)

        fun bind(game: UiBriefGame) {
            name.text = game.name
            releaseDate.text = game.releaseDate
            // Loading into cover replaces any earlier request for that ImageView, so a recycled
            // row does not end up showing the previous game's cover. The placeholder shows while
            // loading, and not_found_ghost shows if the load fails.
            Glide.with(itemView)
                .load(game.coverUrl)
                .placeholder(R.drawable.schedule_placeholder)
                .error(R.drawable.not_found_ghost)
                .into(cover)
            // The listener is set again on every bind, so a recycled row reports the game it now
            // shows.
            itemView.setOnClickListener { onItemClick(game.id) }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<UiBriefGame>() {
        /**
         * Rows match by id, and a row rebinds only when some field differs. For example, id 1 with
         * a new releaseDate is treated as a change, not as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: UiBriefGame, newItem: UiBriefGame) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: UiBriefGame, newItem: UiBriefGame) = oldItem == newItem
    }
}
