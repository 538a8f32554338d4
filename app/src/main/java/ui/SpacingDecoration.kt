/*
 * RecyclerView decoration that converts per-side dp spacing to pixels once, at construction, and
 * adds it to each item's offsets, with separate position lists that can exempt items from the
 * horizontal or vertical spacing.
 */
package ui

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    context: Context,
    top: Float = 0f,
    bottom: Float = 0f,
    left: Float = 0f,
    right: Float = 0f
) :
    RecyclerView.ItemDecoration() {

    /**
     * Pixels stay Float and are truncated each time they are applied: 5 dp at density 1.5 is 7.5
     * px, applied as 7.
     */
    private val left = convertToPx(context, left)
    private val top = convertToPx(context, top)
    private val right = convertToPx(context, right)
    private val bottom = convertToPx(context, bottom)

    private fun convertToPx(context: Context, value: Float) =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value,
            context.resources.displayMetrics
        )

    private val leftEdgeItems: List<Int> = ArrayList()
    private val topEdgeItems: List<Int> = ArrayList()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Left and right are skipped together for positions in leftEdgeItems, and top and bottom
        // together for positions in topEdgeItems.
        if (!leftEdgeItems.contains(parent.layoutManager?.getPosition(view))) {
            outRect.left += left.toInt()
            outRect.right += right.toInt()
        }
        if (!topEdgeItems.contains(parent.layoutManager?.getPosition(view))) {
            outRect.top += top.toInt()
            outRect.bottom += bottom.toInt()
        }
    }
}
