package me.deft.nerfthis.core.db

import android.content.Context
import g5.p_2
import g5.w_2
import app.games.db.ImageDao
import app.games.db.ItemRelationDao
import app.games.db.ReleaseDateDao
import app.games.db.ReminderLookupDao
import app.games.db.ReminderStore
import sg.Migration1
import sg.Migration2
import sg.Migration3
import sg.Migration4
import sg.Migration5
import sg.Migration6
import sg.Migration7
import sg.Migration8

abstract class GamesDb: w_2() {
	companion object {
		fun getInstance(context: Context): GamesDb {
			// Every call goes through this lock, so the builder chain is never run by two threads
			// at once.
			return synchronized(this) {
				p_2.a(context, GamesDb::class.java, "GamesDb.db").b(Migration1()).b(Migration2()).b(Migration3())
					.b(Migration4()).b(Migration5()).b(Migration6()).b(Migration7()).b(Migration8()).d()
			}
		}
	}

	/**
	 * Getter names do not match the DAO types they return; go by the return type.
	 */
	abstract fun getGameDao(): ItemRelationDao
	abstract fun getPlatformDao(): ImageDao
	abstract fun getGenreDao(): ReleaseDateDao
	abstract fun getImageDao(): ReminderStore
	abstract fun getReleaseDateDao(): ReminderLookupDao
}
