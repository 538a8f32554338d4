/*
 * Checks the home-screen widget from end to end. It stores reminders, creates a widget through
 * Robolectric's AppWidgetManager shadow and builds WidgetService with that widget's id to get its
 * RemoteViewsFactory. The rows are inflated by applying their RemoteViews. A tap is reproduced by
 * sending the provider's broadcast PendingIntent template with a row's fill-in intent merged in.
 * The test then expects MainActivity to start with the row's game id in its deep-link extras.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.game.model.Platform
import me.deft.nerfthis.R
import me.deft.nerfthis.presentation.MainActivity
import me.deft.nerfthis.presentation.widget.WidgetProvider
import me.deft.nerfthis.presentation.widget.WidgetService
import me.deft.nerfthis.reminder.appContext
import me.deft.nerfthis.reminder.storeReminder
import me.deft.nerfthis.reminder.utcDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WidgetViewsFactoryTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun rowsListOneReminderPerGameAndATapOpensThatGamesDetails() {
        // Game 1001 is stored twice, on two platforms and with two date categories, but it should
        // still give one row.
        storeReminder(1001, "Starfall Odyssey", utcDay("2030-03-14"), Platform.PcPlatform)
        storeReminder(1001, "Starfall Odyssey", utcDay("2030-03-14"), Platform.SwitchPlatform, me.deft.nerfthis.common.DateCategory.YEAR_MONTH)
        storeReminder(1003, "Iron Tide Tactics", utcDay("2030-09-30"))

        // The launcher adds the widget (the provider's onUpdate sets the remote adapter), then binds
        // the service with the widget's id.
        val widgetId = shadowOf(AppWidgetManager.getInstance(appContext)).createWidget(WidgetProvider::class.java, R.layout.widget_reminders)
        val intent = Intent(appContext, WidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // The same intent goes to the service and to onGetViewFactory so the factory sees the
        // widget id.
        val factory = Robolectric.buildService(WidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onCreate()

        // Two rows: one for game 1001 and one for game 1003.
        assertEquals(2, factory.count)
        // The launcher's list marks its rows as collection items, which keeps their fill-in intents.
        val rows = (0 until factory.count).map {
            factory.getViewAt(it)
                .also { row -> row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }
                .apply(appContext, FrameLayout(appContext))
        }
        assertEquals(
            listOf("Starfall Odyssey", "Iron Tide Tactics"),
            rows.map { it.findViewById<TextView>(R.id.widget_item_game_name)!!.text.toString() }
        )
        assertEquals("30 September 2030", rows[1].findViewById<TextView>(R.id.widget_item_game_date)!!.text.toString())
        // A row's item id is its game id.
        assertEquals(1003L, factory.getItemId(1))

        // A launcher's tap sends the provider's template with the row's fill-in intent merged in.
        val fillInTag = Class.forName("com.android.internal.R\$id").getField("fillInIntent").getInt(null)
        val row = rows[1].findViewById<View>(R.id.widget_item_game_container)!!
        // The first element of the launch options is the fill-in Intent that a launcher would
        // merge into the template.
        val fillIn = (row.getTag(fillInTag) as RemoteViews.RemoteResponse).getLaunchOptions(row).first
        val template = PendingIntent.getBroadcast(
            appContext, 0, Intent(appContext, WidgetProvider::class.java).setAction(WidgetExtras.actionKey),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
        )!!
        template.send(appContext, 0, fillIn)
        // Idling lets the provider receive the broadcast and start the activity.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // The game id reaches MainActivity inside the navigation deep-link extras bundle, under
        // "open_game_intent".
        assertEquals(1003L, started.getBundleExtra(NavController.KEY_DEEP_LINK_EXTRAS)!!.getLong("open_game_intent"))
    }
}
