package platforms

import android.content.Context
import android.view.View

/** Supplies the views a PlatformsViewGroup shows, one per platform. */
interface PlatformsAdapter {
    /** Receives the context of the view group the adapter is set on, before any view is created. */
    fun attach(viewContext: Context)

    val itemCount: Int

    fun createView(position: Int): View
}
