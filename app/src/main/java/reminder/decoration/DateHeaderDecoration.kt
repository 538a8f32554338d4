package reminder.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.TimeZone
import me.deft.nerfthis.R
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.reminder.Reminder
import reminder.ui.ReminderAdapter

/**
 * Draws a date label (two lines of text) in a column left of the reminders,
 * next to the first reminder of each group sharing a notify date and category.
 */
class DateHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * 40dp header: topOffset is 24dp and bottomSpacing 16dp below it.
     */
    private val headerHeight: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, context.resources.displayMetrics)
    private val gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)

    /**
     * Position of the first text relative to the top of the cell they're in
     */
    private val topOffset = headerHeight * 0.6f

    /**
     * Distance from the first text's baseline to the second one's
     */
    private val bottomSpacing = headerHeight - topOffset

    /**
     * Paint with the style for the upper, bigger text
     */
    private val dateTextPaint = TextPaint().apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        color = ContextCompat.getColor(context, R.color.reminder_date_color)
        isAntiAlias = true
    }

    /**
     * Paint with the style for the lower text
     */
    private val yearTextPaint = TextPaint().apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
        color = ContextCompat.getColor(context, R.color.reminder_date_color)
        isAntiAlias = true
    }

    /**
     * Calendar in GMT used to read the fields of the reminders' dates
     */
    private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"))

    /**
     * Localized text for the months (January, February, ...)
     */
    private val monthNames = mapOf(
        *Array(12) {
            // Runs at construction on the shared GMT calendar, so calendar must be declared first;
            // onDraw later overwrites its time. Day 1 first, so a 31st does not roll over into the
            // next month.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, it)
            it to DateFormat.format("LLLL", calendar).toString()
        }
    )

    /**
     * Returns the text that is bigger and on the top, and another that is on the bottom
     *
     * @param date the reminder's notify date
     */
    private fun dateLabels(reminder: Reminder, date: Calendar): Pair<String, String> {
        // day -> month
        return when (reminder.dateCategory) {
            // Reads the same calendar that onDraw has just set to the notify date.
            DateCategory.YEAR_MONTH_DAY -> calendar.get(Calendar.DAY_OF_MONTH).toString() to monthNames[calendar.get(
                Calendar.MONTH
            )]!!
            DateCategory.YEAR_MONTH -> date.get(Calendar.YEAR).toString() to monthNames[date.get(Calendar.MONTH)]!!
            DateCategory.YEAR -> date.get(Calendar.YEAR).toString() to ""
            DateCategory.YEAR_Q1 -> "Q1" to date.get(Calendar.YEAR).toString()
            DateCategory.YEAR_Q2 -> "Q2" to date.get(Calendar.YEAR).toString()
            DateCategory.YEAR_Q3 -> "Q3" to date.get(Calendar.YEAR).toString()
            DateCategory.YEAR_Q4 -> "Q4" to date.get(Calendar.YEAR).toString()
            // Both share one label with no second line.
            DateCategory.TBD, DateCategory.UNKNOWN -> "TBD" to ""
        }
    }

    /**
     * Indents every item by a fifth of the list's width, leaving room for the date labels.
     *
     * **Important**: the actual date/year info is rendered in [onDraw].
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // With a 1080px-wide list, every item starts at 216px.
        outRect.left = (parent.measuredWidth * 0.2).toInt()
    }


    /**
     * Writes the texts from [dateLabels] for each reminder that starts a new
     * date group into the label column
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val labelWidth = parent.measuredWidth * 0.2 // width of the label column
        // Only a ReminderAdapter is supported; any other adapter throws here.
        val adapter = parent.adapter as ReminderAdapter
        // Sentinels so the first drawn reminder is not compared with a real previous group.
        var lastNotifyDate = -1L
        var lastCategory = -1
        adapter.reminders.forEachIndexed { index, reminder ->
            val child = parent.layoutManager!!.findViewByPosition(index)
            // Reminders without a child view are skipped and don't update the last group.
            if (child != null) {
                // A reminder starts a new group when its date is later or its category differs.
                if (reminder.notifyDate.time > lastNotifyDate || reminder.dateCategory.code != lastCategory) {
                    calendar.time = reminder.notifyDate
                    val (first, second) = dateLabels(reminder, calendar)
                    // measured to center the texts in the label column
                    val firstWidth = dateTextPaint.measureText(first)
                    val secondWidth = yearTextPaint.measureText(second)

                    var top = child.top.toFloat()
                    // keep the label pinned at the top while the next reminder still belongs to the same group
                    if (top < 0 && index < adapter.reminders.lastIndex && adapter.reminders[index + 1].notifyDate == reminder.notifyDate && adapter.reminders[index + 1].dateCategory == reminder.dateCategory) {
                        // Pinning only while the next reminder shares the group lets the label
                        // scroll off with the group's last item.
                        top = 0f
                    }
                    (child.layoutParams as ViewGroup.MarginLayoutParams).also {
                        top += it.topMargin
                    }
                    // Centered in the label column: with a 216px column and a 40px text, x = 88.
                    canvas.drawText(first, (labelWidth.toFloat() - firstWidth) / 2, top + topOffset, dateTextPaint)
                    // YEAR, TBD and UNKNOWN labels have an empty second text, so only one line is
                    // drawn.
                    if (second.isNotBlank()) {
                        canvas.drawText(
                            second,
                            (labelWidth.toFloat() - secondWidth) / 2,
                            top + topOffset + bottomSpacing,
                            yearTextPaint
                        )
                    }
                    // Recorded only after drawing, so later reminders of this group draw no label.
                    lastNotifyDate = reminder.notifyDate.time
                    lastCategory = reminder.dateCategory.code
                }
            }
        }
    }
}
