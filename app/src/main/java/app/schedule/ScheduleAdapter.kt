/*
 * Feeds a RecyclerView with upcoming games followed by an optional single loading row. Rows 0 to
 * gameCount-1 map to entries in games. Position gameCount is the loading row, and it exists only
 * while the loading flag is set. Item count, id and view type are all worked out from that split.
 * GameViewHolder fills a game row with the name, a Glide-loaded cover, the earliest positive
 * release date, platform icons and up to two genres, and onViewRecycled cancels the cover load.
 */
package app.schedule

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import java.util.Date
import kotlin.math.min
import me.deft.nerfthis.R
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.ui.model.map
import me.deft.nerfthis.model.Genre
import me.deft.nerfthis.schedule.ui.PlatformIconAdapter
import me.deft.nerfthis.schedule.ui.PlatformsViewGroup
import recycler.KeyedAdapter
import recycler.KeyedViewHolder
import ui.dpToPx
import ui.localDayStartMillis
import upcoming.UpcomingGame

class ScheduleAdapter : KeyedAdapter<Long, ScheduleAdapter.BaseViewHolder>() {
    companion object {
        /**
         * Shared by the full cover and its thumbnail so both render alike; RoundedCorners takes 4dp
         * converted to pixels.
         */
        val transformOptions = RequestOptions()
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(4.dpToPx().toInt())))
    }

    /**
     * View type 0 for game rows; getItemViewType returns it for every position other than
     * gameCount.
     */
    private var gameViewType: Int = 0

    /**
     * Whether the trailing loading row is part of the list; loadingCount turns this flag into the
     * 0 or 1 that getItemCount adds to the game count.
     */
    private var isLoadingVisible = false
    val loadingCount: Int
        get() = if (isLoadingVisible) 1 else 0

    val loadingViewType = 1
    private val loadingItemId = -1L

    val gameCount: Int
        get() = games.size

    fun hideLoading() {
        Log.i("RV", "Hide loading called")
        // Returns early when the row is already hidden, so RecyclerView is never told about a
        // removal that did not happen; the flag changes before notifying so getItemCount already
        // excludes the row.
        if (!isLoadingVisible) {
            return
        }
        isLoadingVisible = false
        notifyItemRemoved(gameCount)
    }

    fun showLoading() {
        // Guarding on the flag keeps at most one loading row, inserted right after the last game:
        // with 20 games it becomes position 20.
        if (isLoadingVisible) {
            return
        }
        Log.i("RV", "Show loading called")
        isLoadingVisible = true

        notifyItemInserted(gameCount)
    }

    /**
     * Assigning a new list sends no change notification from this adapter; the counts, ids and
     * view types read it directly.
     */
    var games: List<UpcomingGame> = listOf()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The base class binding runs first, then only game rows get content, since loading rows
        // carry no data.
        super.bindHolder(holder, position)
        when (holder.viewType) {
            loadingViewType -> {}
            gameViewType -> (holder as GameViewHolder).bind(games[position])
        }
    }

    /**
     * Both view types are built as GameViewHolder and differ only in layout and the stored
     * viewType, which bind and onViewRecycled check.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            loadingViewType -> {
                val viewGroup = inflater.inflate(R.layout.item_view_holder_loading, parent, false)
                GameViewHolder(viewGroup, loadingViewType)
            }
            else -> {
                val viewGroup = inflater.inflate(R.layout.item_game, parent, false)
                GameViewHolder(viewGroup, gameViewType)
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        when (holder.viewType) {
            loadingViewType -> {}
            // Clearing the Glide target when a game row is recycled stops a pending cover load
            // from landing in a row that has been rebound to another game.
            gameViewType -> (holder as GameViewHolder).clearImage()
        }
    }

    override fun getItemCount(): Int = games.size + loadingCount

    /**
     * With 20 games and loading shown, positions 0 to 19 return game ids and position 20 returns
     * -1.
     */
    override fun getItemId(position: Int): Long =
        if (position == gameCount) loadingItemId else games[position].id


    override fun getItemViewType(position: Int): Int =
        if (position == gameCount) loadingViewType else gameViewType

    abstract inner class BaseViewHolder(
        itemView: View,
        val viewType: Int
    ) : KeyedViewHolder<Long>(itemView)

    inner class GameViewHolder(
        itemView: View,
        viewType: Int
    ) : BaseViewHolder(itemView, viewType) {
        private var gameId: Long = -1L
        private var enabled = true
        /**
         * Always true, because nothing in this class changes enabled.
         */
        override fun isEnabled(): Boolean = enabled

        fun bind(entry: UpcomingGame) {
            when (viewType) {
                // Binding a game into a holder created as the loading row is rejected with an
                // exception.
                loadingViewType -> throw IllegalStateException("Trying to set dataReminders to loading view Holder")
            }

            // Set the names, titles
            val gameName = itemView.findViewById<TextView>(R.id.schedule_name)
            gameName.text = entry.name

            // Set the ID
            gameId = entry.id

            val imageView = itemView.findViewById<ImageView>(R.id.schedule_cover)

            // Set the  image based on the entry
            Glide.with(itemView)
                .load(entry.cover?.p720p)
                .error(R.drawable.not_found_ghost)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.schedule_placeholder)
                .thumbnail(
                    Glide.with(itemView)
                        .load(entry.cover?.coverSmall)
                        .apply(transformOptions)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(transformOptions)
                .into(imageView)

            val releaseDate = itemView.findViewById<TextView>(R.id.schedule_release_date)
            // Sorting ascending and taking the first positive timestamp skips unset dates: millis
            // [0, 500, 200] sort to [0, 200, 500] and show the 200 entry; if none is positive, the
            // first sorted entry is shown, and an empty list makes dates[0] throw.
            val dates = entry.releaseDates.sortedWith(compareBy { it.dateMilliseconds })
            releaseDate.text = (
                    dates.firstOrNull { it.dateMilliseconds > 0 }
                        ?: dates[0]
                    ).toString()

            val platforms = itemView.findViewById<PlatformsViewGroup>(R.id.schedule_platforms)
            val genres = itemView.findViewById<TextView>(R.id.schedule_genres)

            // Only dates after the start of today in local time, or with TBD category, contribute
            // platform icons, so platforms whose release came before today drop out.
            val upcomingReleaseDates = entry.releaseDates.filter {
                it.dateMilliseconds > Date().localDayStartMillis()
                        || it.category == DateCategory.TBD
            }

            platforms.platformsAdapter = PlatformIconAdapter(upcomingReleaseDates.map { it.platform.map() })

            // Shows at most the first two genres: three genres give the first two, one gives one,
            // an empty list gives an empty string, and null genres leave null text.
            genres.text = entry.genres?.subList(0, min(2, entry.genres.lastIndex + 1))
                ?.joinToString(transform = Genre::name)
        }

        fun clearImage() {
            Glide.with(itemView).clear(itemView.findViewById<ImageView>(R.id.schedule_cover))
        }

        /**
         * The key is the bound game's id, -1 until bind or setGameId sets it.
         */
        override fun getKey(): Long = gameId

        fun setGameId(id: Long) {
            gameId = id
        }
    }
}
