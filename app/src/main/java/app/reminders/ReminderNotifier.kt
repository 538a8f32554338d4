/*
 * Posts Android notifications for games releasing today, for changed release dates and for new
 * events. The two batch methods post a group summary only when given more than one item, then one
 * notification per reminder through a private helper that uses the same channel and group key.
 * Reminder notifications open game details through GameDetailsFragment2. Event notifications
 * deep-link into the events destination of the navigation graph.
 */
package app.reminders

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import me.deft.nerfthis.R
import me.deft.nerfthis.gamedetails2.presentation.ui.GameDetailsFragment2
import me.deft.nerfthis.model.ReleaseDate
import me.deft.nerfthis.reminder.Reminder
import stats.ReminderStats
import ui.formatDate
import java.util.Date

class ReminderNotifier(private val context: Context) {

  private fun showReleaseTodayNotification(reminder: Reminder) {
    val notificationBuilder = NotificationCompat.Builder(
        context,
        context.getString(R.string.channel_id_game_notifications)
    )
      .setContentTitle(reminder.name)
      .setContentText(context.getString(R.string.notification_release_date_today))
      .setSmallIcon(R.drawable.ic_game_on_notification)
      .setColor(ContextCompat.getColor(context, R.color.redAccentColor))
      .setAutoCancel(true)
      .setGroup("group_reminders")

    notificationBuilder.setContentIntent(createDetailsPendingIntent(reminder))

    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    // The id is the hash of the reminder name, so reposting a reminder replaces its earlier
    // notification, and two reminders with the same name overwrite each other. The date-changed
    // notification uses the same id, so for one reminder the later of the two replaces the other.
    notificationManager.notify(reminder.name.hashCode(), notificationBuilder.build())
  }

  /**
   * The content text fills the placeholder of the date-changed string with newDate, formatted by
   * formatDate according to its category. Tapping the notification opens the same details screen
   * as a release-today notification.
   */
  private fun showReleaseDateChangedNotification(reminder: Reminder, newDate: ReleaseDate) {
    val notificationBuilder = NotificationCompat.Builder(
        context,
        context.getString(R.string.channel_id_release_date_changed)
    )
      .setContentTitle(reminder.name)
      .setContentText(
        context.getString(R.string.notification_release_date_changed).format(
            Date(newDate.dateMilliseconds).formatDate(
                newDate.category
            )
        )
      )
      .setSmallIcon(R.drawable.ic_game_on_notification)
      .setColor(ContextCompat.getColor(context, R.color.redAccentColor))
      .setAutoCancel(true)
      .setGroup("group_release_date_changed")

    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    notificationBuilder.setContentIntent(createDetailsPendingIntent(reminder))
    notificationManager.notify(reminder.name.hashCode(), notificationBuilder.build())
  }

  /**
   * Builds a deep link to the events destination of the navigation graph and passes eventId as the
   * "event_id" argument.
   */
  private fun createEventPendingIntent(eventId: Long): PendingIntent {
    val args = bundleOf("event_id" to eventId)
    return NavDeepLinkBuilder(context)
        .setGraph(R.xml.navigation_graph)
        .setArguments(args)
        .setDestination(R.id.events)
        .createPendingIntent()
  }

  private fun createDetailsPendingIntent(reminder: Reminder): PendingIntent =
    GameDetailsFragment2.createPendingIntent(reminder.gameId, context)

  /**
   * The count is reported to ReminderStats before anything is posted. For an empty list the report
   * of 0 is the only effect.
   */
  fun showTodayReleaseNotifications(reminders: List<Reminder>) {
    ReminderStats.reportTodayReleases(reminders.size)
    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    // A summary is posted only for two or more reminders; a single reminder's notification stands
    // alone. The fixed id 0 means each call replaces any earlier summary instead of adding
    // another.
    if (reminders.size > 1) {
      val notificationBuilder = NotificationCompat.Builder(
          context,
          context.getString(R.string.channel_id_game_notifications)
      )
        .setContentTitle(context.getString(R.string.notification_today_releases))
        .setSmallIcon(R.drawable.ic_game_on_notification)
        .setColor(ContextCompat.getColor(context, R.color.redAccentColor))
        .setGroupSummary(true)
        .setAutoCancel(true)
        .setGroup("group_reminders")
      notificationManager.notify(0, notificationBuilder.build())
    }

    // Every child uses the group key "group_reminders", the same key as the summary, so the system
    // bundles them under it.
    reminders.forEach { showReleaseTodayNotification(it) }
  }

  fun showNewEventNotification(eventName: String, eventId: Long) {
    val notificationBuilder = NotificationCompat.Builder(
        context,
        context.getString(R.string.channel_id_new_event)
    )
      .setContentTitle(context.getString(R.string.notification_new_event_title))
      .setContentText(context.getString(R.string.notification_new_event_content, eventName))
      .setSmallIcon(R.drawable.ic_game_on_notification)
      .setColor(ContextCompat.getColor(context, R.color.redAccentColor))
      .setAutoCancel(true)

    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    notificationBuilder.setContentIntent(createEventPendingIntent(eventId))
    // The id is the hash of the event name, so a second event with the same name replaces the
    // earlier notification.
    notificationManager.notify(eventName.hashCode(), notificationBuilder.build())
  }

  /**
   * Follows the pattern of showTodayReleaseNotifications, but uses summary id 1 and the group
   * "group_release_date_changed", and reports nothing to ReminderStats. For an empty list nothing
   * is posted.
   */
  fun showReleaseDateChangedNotifications(reminders: List<Pair<Reminder, ReleaseDate>>) {
    val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    if (reminders.size > 1) {
      val notificationBuilder = NotificationCompat.Builder(
          context,
          context.getString(R.string.channel_id_release_date_changed)
      )
        .setContentTitle(context.getString(R.string.notification_release_date_changed_group_title))
        .setSmallIcon(R.drawable.ic_game_on_notification)
        .setColor(ContextCompat.getColor(context, R.color.redAccentColor))
        .setGroupSummary(true)
        .setAutoCancel(true)
        .setGroup("group_release_date_changed")
      notificationManager.notify(1, notificationBuilder.build())
    }

    reminders.forEach { showReleaseDateChangedNotification(it.first, it.second) }
  }

}
