package me.deft.nerfthis.core.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.games.db.GenreDao
import app.games.db.ImageDao
import app.games.db.ReleaseDateDao
import app.games.db.ReminderStore
import app.games.db.ScheduleDao

abstract class GamesDb: RoomDatabase() {
	companion object {
		fun getInstance(context: Context): GamesDb {
			// Every call goes through this lock, so the builder chain is never run by two threads
			// at once.
			return synchronized(this) {
				// Only version 9 files are migrated (Migration9To10, listed by GamesDb_Impl); a file of
				// an older version fails to open, as no step below 9 is known.
				Room.databaseBuilder(context, GamesDb::class.java, "GamesDb.db").build()
			}
		}
	}

	abstract val genreDao: GenreDao
	abstract val imageDao: ImageDao
	abstract val releaseDateDao: ReleaseDateDao
	abstract fun getReminderDao(): ReminderStore
	abstract val scheduleDao: ScheduleDao
}
