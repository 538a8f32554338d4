/*
 * Shows reminders as selectable rows, each with a name and a circle-cropped small cover loaded
 * through Glide. The reminders property feeds both getItemCount and onBindViewHolder. Each holder
 * uses its reminder's game id as the selection key, so the selection base class tracks rows by
 * game rather than by position.
 */
package reminder.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import app.selection.SelectableAdapter
import app.selection.SelectableViewHolder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlin.properties.Delegates
import me.deft.nerfthis.R
import me.deft.nerfthis.reminder.Reminder

class ReminderAdapter : SelectableAdapter<Long, ReminderAdapter.ReminderViewHolder>() {

    /**
     * Only reassigning the list rebinds the rows, and it always rebinds all of them. Changing a
     * list in place is not observed.
     */
    var reminders: List<Reminder> by Delegates.observable(listOf()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Inflates item_reminder2 without attaching it to the parent, because RecyclerView attaches
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reminder2, parent, false)
        return ReminderViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Indexing is safe while positions stay below getItemCount, which reads the same list.
        holder.bind(reminders[position])
    }

    override fun getItemCount(): Int = reminders.size

    inner class ReminderViewHolder(view: View) : SelectableViewHolder<Long>(view) {
        /**
         * Every holder starts selectable, since nothing in this class sets it to false.
         */
        override var isSelectable: Boolean = true

        /**
         * Selection follows the game id, not the adapter position.
         */
        override val selectionKey: Long
            get() = gameId

        /**
         * Holds -1 until the first bind.
         */
        private var gameId: Long = -1

        /**
         * Public, so the key can also be changed from outside without rebinding the row.
         */
        fun setGameId(id: Long) {
            gameId = id
        }

        fun bind(reminder: Reminder) {
            // Set first so selectionKey matches this row before anything else reads it.
            setGameId(reminder.gameId)
            val nameTextView: TextView = itemView.findViewById(R.id.item_reminder_name)
            val thumbnailImageView: ImageView = itemView.findViewById(R.id.item_reminder_cover)

            nameTextView.text = reminder.name
            // A null cover or coverSmall passes null to load. RESOURCE caches only the
            // circle-cropped result on disk, not the downloaded original.
            Glide.with(itemView)
                .load(reminder.cover?.coverSmall)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(CircleCrop())
                .into(thumbnailImageView)
        }
    }

    companion object {
        private val coverOptions = RequestOptions().transform(MultiTransformation(FadeEdgeTransform(), RoundedCorners(20)))
    }
}
