/*
 * Room migration from schema 9 to 10. It drops PulseEntity, then rebuilds GenreEntity and
 * ReleaseDates by the SQLite copy-and-rename pattern: create a new table, copy the rows, drop the
 * old one, rename the new one.
 */
package database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration9To10 : Migration(9,10) {
    private val callback: AutoMigrationSpec = DefaultMigrationCallback()
    override fun migrate(connection: SQLiteConnection) {
        // Without IF EXISTS, this statement fails the migration when PulseEntity is absent.
        connection.execSQL("DROP TABLE `PulseEntity`")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_GenreEntity` (`id` INTEGER NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`url` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL(
            "INSERT INTO `_new_GenreEntity` (`id`,`name`,`url`) " +
                "SELECT `id`,`name`,`url` FROM `GenreEntity`")
        connection.execSQL("DROP TABLE `GenreEntity`")
        connection.execSQL("ALTER TABLE `_new_GenreEntity` RENAME TO `GenreEntity`")
        // The composite key on game_id and platform makes the following copy fail if the old table
        // holds two rows with the same pair.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_ReleaseDates` (`game_id` INTEGER NOT NULL, " +
                "`category` INTEGER NOT NULL, " +
                "`platform` INTEGER NOT NULL, " +
                "`date` INTEGER NOT NULL, PRIMARY KEY(`game_id`, `platform`))")
        connection.execSQL(
            "INSERT INTO `_new_ReleaseDates` (`game_id`,`category`,`platform`,`date`)" +
                " SELECT `game_id`,`category`,`platform`,`date` FROM `ReleaseDates`")
        connection.execSQL("DROP TABLE `ReleaseDates`")
        connection.execSQL("ALTER TABLE `_new_ReleaseDates` RENAME TO `ReleaseDates`")
        // This runs last, so the hook sees the final schema.
        callback.onPostMigrate(connection)

    }
}
