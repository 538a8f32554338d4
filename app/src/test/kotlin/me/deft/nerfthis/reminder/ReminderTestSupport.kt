package me.deft.nerfthis.reminder

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Looper
import java.time.Duration
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import app.game.model.Platform
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.model.ReleaseDate
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import reminder.ui.RemindersLocalRepository

/** Helpers shared by the reminder-area tests. */
internal val appContext: Context get() = ApplicationProvider.getApplicationContext()

internal val reminders: RemindersLocalRepository get() = GlobalContext.get().get()

/** Start of a UTC day, as the backend sends release dates. */
internal fun utcDay(day: String): Long = LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

/** Stores a reminder the way the game-details sheet does. */
internal fun storeReminder(
    gameId: Long,
    name: String,
    dateMillis: Long,
    platform: Platform = Platform.PcPlatform,
    category: DateCategory = DateCategory.YEAR_MONTH_DAY
) = runBlocking {
    reminders.setGameReminder(ReleaseDate(gameId, category, platform, dateMillis), name, null)
}

/** Idles the main looper until [done] holds, giving background work time to finish. */
internal fun waitUntil(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met in time")
}

internal fun notifications(): List<Notification> =
    shadowOf(appContext.getSystemService(NotificationManager::class.java)).allNotifications

internal fun Notification.title(): String? = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

/** The game whose details a navigation deep link opens. */
internal fun PendingIntent.openedGameId(): Long =
    shadowOf(this).savedIntents.last().getBundleExtra(NavController.KEY_DEEP_LINK_EXTRAS)!!.getLong("open_game_intent")
