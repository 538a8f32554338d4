/*
 * Supplies the collection widget's row factory: each bind request gets a new WidgetViewsFactory
 * for the widget id in its intent, and all share one injected reminders use case.
 */
package me.deft.nerfthis.presentation.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import me.deft.nerfthis.reminder.GetRemindersUseCase
import org.koin.android.ext.android.inject
import app.widget.WidgetViewsFactory

class WidgetService : RemoteViewsService() {

    private val getRemindersUseCase: GetRemindersUseCase by inject()

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // A missing widget id extra reads as 0.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)

        // The id comes from the extra that WidgetProvider.onUpdate sets, so each widget's list
        // gets its own factory.
        return WidgetViewsFactory(
            context = this,
            appWidgetId = appWidgetId,
            reminderUseCase = getRemindersUseCase
        )
    }
}
