package me.deft.nerfthis.core.db

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.schedule.model.ReminderEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Blocking DAO calls are refused on the main thread, so tests make them on an IO thread. */
internal fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamesDbTest {

    @Test
    fun freshInstallOpensAtVersion10AndReopensItsOwnFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.deleteDatabase("GamesDb.db")
        val reminder = ReminderEntity(1, 6, 1000, DateCategory.YEAR, null, "Game")

        val db = GamesDb.getInstance(context)
        io { db.getReminderDao().addReminder(reminder) }
        assertEquals(10, db.openHelper.readableDatabase.version)
        db.close()

        // The second open validates the file the first one created against the schema.
        val reopened = GamesDb.getInstance(context)
        assertEquals(listOf(reminder), io { reopened.getReminderDao().getReminders() })
        reopened.close()
    }
}
