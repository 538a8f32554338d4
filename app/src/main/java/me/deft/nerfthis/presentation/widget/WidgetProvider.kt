/*
 * Backs the home-screen reminder widget. onUpdate gives each widget's list WidgetService as its
 * remote adapter and a broadcast template aimed back at this provider. A tapped row merges its
 * fill-in extras into that template. The broadcast then returns through onReceive, which reads the
 * game id and opens the game details destination through a navigation deep link.
 */
package me.deft.nerfthis.presentation.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.navigation.NavDeepLinkBuilder
import me.deft.nerfthis.R
import app.widget.WidgetExtras

class WidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget broadcasts, such as updates reaching onUpdate.
        // After that, only the custom row-tap action is handled below.
        super.onReceive(context, intent)
        if (intent.action != null && intent.action == WidgetExtras.actionKey) {
            // A missing extra yields 0 as the game id.
            val gameId = intent.getLongExtra(WidgetExtras.gameIdKey, 0)
            // The id is passed as argument "open_game_intent" to gameDetailsFragment in
            // navigation_graph. The built activity PendingIntent is fired at once by send().
            val pendingIntent = NavDeepLinkBuilder(context).setGraph(R.xml.navigation_graph).setArguments(
                Bundle().apply { putLong("open_game_intent", gameId) }
            ).setDestination(R.id.gameDetailsFragment).createPendingIntent()
            pendingIntent.send()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            val widgetRemoteViews = RemoteViews(context.packageName, R.layout.widget_reminders)
            val serviceIntent = Intent(context, WidgetService::class.java)
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            widgetRemoteViews.setRemoteAdapter(R.id.widget_list, serviceIntent)
            // widget_message is shown in place of the list whenever the adapter has no rows.
            widgetRemoteViews.setEmptyView(R.id.widget_list, R.id.widget_message)

            val appIntent = Intent(context, WidgetProvider::class.java).apply {
                action = WidgetExtras.actionKey
            }
            // With request code 0 and the same intent, every widget shares one PendingIntent. It is
            // mutable so that each row's fill-in intent (the game id) is merged into it.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                appIntent,
                PendingIntent.FLAG_MUTABLE
            )
            widgetRemoteViews.setPendingIntentTemplate(R.id.widget_list, pendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, widgetRemoteViews)
            // This asks the list's adapter to reload its data for this widget, so reminder changes
            // show up, not just the new layout.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list)
        }
    }
}
