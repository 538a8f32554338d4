/*
 * Turns a list of UI platforms into small coloured icon views for PlatformsViewGroup. The
 * constructor sorts a copy of the list by platform id once, so every position given to createView
 * indexes that sorted order. The host must call attach with a Context before createView, because
 * createView reads the lateinit context; PlatformsViewGroup does this when its adapter is set.
 * Each view is a 14dp square ImageView with 2dp start and end margins, the platform colour as
 * background and its vector icon on top.
 */
package me.deft.nerfthis.schedule.ui

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.compose.ui.graphics.toArgb
import me.deft.nerfthis.common.ui.model.UiPlatform
import platforms.PlatformsAdapter

/** [PlatformsAdapter], displays platform icons */
class PlatformIconAdapter(platforms: List<UiPlatform>) : PlatformsAdapter {
    /** List of platforms sorted by platform value */
    private val platforms = platforms.sortedWith(PlatformComparator())

    /**
     * Set only through attach; reading it in createView before attach has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun attach(viewContext: Context) {
        context = viewContext
    }

    override val itemCount: Int
        get() = platforms.size

    override fun createView(position: Int): View {
        val drawable =
            VectorDrawableCompat.create(
                context.resources,
                platforms[position].icon,
                context.theme,
            )

        // Converts 14dp to pixels for the current density, truncating toward zero: at density 2.0
        // this is 28px, at 1.5 it is 21px.
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            14f,
            context.resources.displayMetrics,
        ).toInt()
        val view =
            ImageView(context).apply {
                layoutParams = PlatformsViewGroup.LayoutParams(size, size)
                // PlatformsViewGroup.LayoutParams extends LinearLayout.LayoutParams, which is a
                // MarginLayoutParams, so this branch runs for the params set just above.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginParams = layoutParams as ViewGroup.MarginLayoutParams
                    val margin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2f,
                        context.resources.displayMetrics,
                    ).toInt()
                    marginParams.marginStart = margin
                    marginParams.marginEnd = margin
                }
                setBackgroundColor(platforms[position].color.toArgb())
                setImageDrawable(drawable)
            }
        return view
    }

    /** Comparator ordering platforms by platform value */
    class PlatformComparator : Comparator<UiPlatform> {
        /**
         * Equal ids compare as 0, and sortedWith is stable, so such platforms keep their input
         * order.
         */
        override fun compare(first: UiPlatform, second: UiPlatform): Int =
            compareValues(first.platform.id, second.platform.id)
    }
}
