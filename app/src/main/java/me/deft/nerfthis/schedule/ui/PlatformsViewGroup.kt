/*
 * A LinearLayout that fills itself from a PlatformsAdapter when it is attached to a window.
 * Setting platformsAdapter stores the adapter and hands it this view's context so it can build
 * child views. Reading the property before any set throws IllegalStateException. On each attach,
 * existing children are removed and one child per adapter position is added, aligned to the end
 * and centred vertically.
 */
package me.deft.nerfthis.schedule.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import platforms.PlatformsAdapter

/**
 * View group containing the views created by a [PlatformsAdapter]
 */
class PlatformsViewGroup : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr, 0)

    /** Adapter for contained views */
    private var adapter: PlatformsAdapter? = null
    var platformsAdapter: PlatformsAdapter
        get() = adapter
            ?: throw IllegalStateException("PlatformsAdapter must be initialized")
        set(value) {
            adapter = value
            // The adapter gets this view's own context, so the views it creates use this view's
            // resources and theme.
            value.attach(context)
        }
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return super.getLayoutParams()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // With no adapter set, attaching leaves any existing children in place.
        if (adapter != null) {
            val count = platformsAdapter.itemCount
            if (childCount > 0) {
                // Clearing first means that detaching and reattaching rebuilds the children
                // instead of appending a second copy.
                removeViewsInLayout(0, childCount)
            }
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            for (i in 0 until count) {
                addView(platformsAdapter.createView(i))
            }
        }
    }

    /**
     * Lets the adapter give children typed params; as LinearLayout.LayoutParams they also carry
     * start and end margins.
     */
    class LayoutParams : LinearLayout.LayoutParams {

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        constructor(width: Int, height: Int) : super(width, height)
    }
}
