/*
 * Supplies a home-screen widget's list with one row per game that has a reminder. On creation and
 * on every data-set change, it blocks while fetching reminders for the current date truncated to
 * the UTC day. It keeps only the first reminder of each game, or an empty list on failure. The
 * count, ids and row views are all read from that list, and each row carries a fill-in intent with
 * its game id aimed at WidgetProvider.
 */
package app.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.core.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.R
import me.deft.nerfthis.presentation.widget.WidgetProvider
import me.deft.nerfthis.reminder.GetRemindersUseCase
import me.deft.nerfthis.reminder.Reminder
import ui.formatDate
import ui.truncateToUtcDay
import java.util.Date
import kotlin.coroutines.CoroutineContext

class WidgetViewsFactory(
    private val context: Context,
    private val appWidgetId: Int,
    val reminderUseCase: GetRemindersUseCase,
) :
    RemoteViewsService.RemoteViewsFactory, CoroutineScope {
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * loadData replaces this list as a whole, and every position-based method indexes into it, so
     * positions are valid only below getCount.
     */
    var reminders: List<Reminder> = emptyList()

    override fun getCount(): Int {
        return reminders.size
    }

    override fun getItemId(position: Int): Long {
        // Game ids are unique after keepDistinctByGame, which is what lets hasStableIds return
        // true.
        return reminders[position].gameId
    }

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewAt(position: Int): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_list_item).apply {
            setTextViewText(R.id.widget_item_game_name, reminders[position].name)
            setTextViewText(
                R.id.widget_item_game_date,
                reminders[position].notifyDate.formatDate(
                    dateCategory = reminders[position].dateCategory,
                )
            )
            // setOnClickFillInIntent merges this action and game id into the list's click
            // template, so a tap tells WidgetProvider which game row was chosen.
            val fillInIntent = Intent(context, WidgetProvider::class.java).apply {
                action = WidgetExtras.actionKey
                putExtra(WidgetExtras.gameIdKey, reminders[position].gameId)
            }
            setOnClickFillInIntent(R.id.widget_item_game_container, fillInIntent)
        }
    }

    /**
     * Every row inflates widget_list_item, so there is a single view type.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onCreate() {
        this.loadData()
    }

    override fun onDataSetChanged() {
        this.loadData()
    }

    private fun loadData() {
        // The framework reads the list right after onCreate or onDataSetChanged returns, so the
        // fetch must finish before loadData returns, hence runBlocking.
        runBlocking {
            reminderUseCase(Date().truncateToUtcDay())
                .fold(
                    onSuccess = ::keepDistinctByGame,
                    onFailure = ::clearReminders,
                )
        }
    }

    private fun keepDistinctByGame(list: List<Reminder>) {
        val seen = mutableSetOf<Long>()
        // Set.add returns false for a game already seen, so only the first reminder per gameId
        // survives, in list order; ids 5, 7, 5 give 5, 7.
        reminders = list.filter { seen.add(it.gameId) }
    }

    private fun clearReminders(error: Failure) {
        // On any failure the widget shows an empty list rather than stale rows, and the error
        // itself is dropped.
        reminders = emptyList()
    }

    override fun onDestroy() {
    }

}
