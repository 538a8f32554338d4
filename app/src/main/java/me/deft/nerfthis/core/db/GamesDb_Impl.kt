/*
 * Backs the GamesDb database: it hands out one lazily built DAO per DAO interface, creates fifteen
 * tables plus room_master_table on a new file, and after a migration checks each table on disk
 * against the expected columns, keys, foreign keys and indices. Room drives it through the
 * delegate from createOpenDelegate. It calls createAllTables for a new file, runs the migrations
 * and then onValidateSchema for an older version, and calls onOpen when the database opens. The
 * table list appears in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, and these copies must agree. Schema version 10 is
 * reached from version 9 through Migration9To10.
 */
package me.deft.nerfthis.core.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.games.db.CompanyDao
import app.games.db.CompanyDaoImpl
import app.games.db.GameDao
import app.games.db.GameDaoImpl
import app.games.db.GenreDao
import app.games.db.GenreDaoImpl
import app.games.db.ImageDao
import app.games.db.ImageDaoImpl
import app.games.db.PlatformDao
import app.games.db.PlatformDaoImpl
import app.games.db.ReleaseDateDao
import app.games.db.ReleaseDateDaoImpl
import app.games.db.ReminderDaoImpl
import app.games.db.ReminderStore
import app.games.db.ScheduleDao
import app.games.db.ScheduleDaoImpl
import app.games.db.SearchDao
import app.games.db.SearchEntityDaoImpl
import app.games.db.VideoDao
import app.games.db.VideoDaoImpl
import app.games.db.WebsiteDao
import app.games.db.WebsiteDaoImpl
import database.Migration9To10
import kotlin.reflect.KClass

/**
 * Each DAO implementation is constructed with this database instance, and each DAO member of
 * GamesDb resolves to the matching Lazy field below. The create and getRequired overrides are
 * called by Room's base class while the database is built and opened, not by application code.
 */
class GamesDb_Impl : GamesDb() {
    /**
     * Kotlin's lazy defaults to synchronized mode, so the DAO is built on first access and every
     * later access from any thread gets that same instance. Passing this gives the DAO the
     * database it belongs to.
     */
    private val gameDaoLazy: Lazy<GameDao> = lazy {
        GameDaoImpl(this)
    }

    private val releaseDateDaoLazy: Lazy<ReleaseDateDao> = lazy {
        ReleaseDateDaoImpl(this)
    }

    /**
     * Typed as ReminderStore but built from ReminderDaoImpl; it is exposed through getReminderDao
     * rather than through a property like the others.
     */
    private val reminderDaoLazy: Lazy<ReminderStore> = lazy {
        ReminderDaoImpl(this)
    }

    private val companyDaoLazy: Lazy<CompanyDao> = lazy {
        CompanyDaoImpl(this)
    }

    private val genreDaoLazy: Lazy<GenreDao> = lazy {
        GenreDaoImpl(this)
    }

    private val videoDaoLazy: Lazy<VideoDao> = lazy {
        VideoDaoImpl(this)
    }

    private val imageDaoLazy: Lazy<ImageDao> = lazy {
        ImageDaoImpl(this)
    }

    private val platformDaoLazy: Lazy<PlatformDao> = lazy {
        PlatformDaoImpl(this)
    }

    private val websiteDaoLazy: Lazy<WebsiteDao> = lazy {
        WebsiteDaoImpl(this)
    }

    private val scheduleDaoLazy: Lazy<ScheduleDao> = lazy {
        ScheduleDaoImpl(this)
    }

    /**
     * The SearchDao instance comes from SearchEntityDaoImpl, and getRequiredTypeConverterClasses
     * must name that same implementation for SearchDao.
     */
    private val searchDaoLazy: Lazy<SearchDao> = lazy {
        SearchEntityDaoImpl(this)
    }



    /**
     * Room keeps the returned delegate and uses it for schema work. It calls createAllTables for a
     * new file. When the stored version is below 10 it calls onPreMigrate, the migrations,
     * onValidateSchema and onPostMigrate. It calls onOpen when the database is opened.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // 10 is the schema version, so a file stored at 9 is upgraded by the migration returned
        // from createAutoMigrations. The first hash must equal the one written into
        // room_master_table by createAllTables, because Room compares the stored hash with it on
        // open. The second hash is an alternate that Room also accepts.
        val _openDelegate = object : RoomOpenDelegate(10, "d505fde7cef016a75e2472afdafb542f", "6ad0ca08be71cb3e5256cbe023c6d37f") {
            // Every statement uses IF NOT EXISTS, so running it over a partly built file adds only
            // what is missing. The DDL here and the TableInfo objects in onValidateSchema describe
            // the same schema, so changing one without the other fails validation after the next
            // migration.
            override fun createAllTables(connection: SQLiteConnection) {
                // id is a plain INTEGER key with no AUTOINCREMENT. The list-like columns
                // platforms, genres, developers and publishers are each a single nullable TEXT
                // value. The five cover_ columns are all nullable, so a game without a cover
                // stores null in every one of them.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Games` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `url` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `summary` TEXT, `storyline` TEXT, `platforms` TEXT, `genres` TEXT, `developers` TEXT, `publishers` TEXT, `cover_ownerId` INTEGER, `cover_url` TEXT, `cover_cloudinariId` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, PRIMARY KEY(`id`))")
                // Keyed by image_url, so two rows with the same url collide even when their
                // owner_id differs. owner_id carries no foreign key, so deleting a game does not
                // remove its ImageEntity rows.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity` (`owner_id` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `cloudinary_id` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`image_url`))")
                // The key is the pair (game_id, platform). For example, game 7 may have one row
                // for platform 6 and another for platform 48, but a second row for game 7 on
                // platform 6 conflicts with the first. category is not part of the key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ReleaseDates` (`game_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `platform` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`game_id`, `platform`))")
                // Uses the same pair-style key as ReleaseDates but over platform_id, so there is
                // at most one reminder per game and platform. shown is stored as an INTEGER and,
                // like every NOT NULL column, must be supplied on insert.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Reminders` (`game_id` INTEGER NOT NULL, `platform_id` INTEGER NOT NULL, `notify_date` INTEGER NOT NULL, `date_category` INTEGER NOT NULL, `name` TEXT NOT NULL, `shown` INTEGER NOT NULL, `cover_ownerId` INTEGER, `cover_url` TEXT, `cover_cloudinariId` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, PRIMARY KEY(`game_id`, `platform_id`))")
                // CompanyEntity keeps only id, name and the two timestamps, all NOT NULL, so a
                // company row cannot omit either timestamp.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CompanyEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // GenreEntity requires url as well as name; none of its three columns may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `GenreEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `VideoEntity` (`name` TEXT NOT NULL, `owner_id` INTEGER NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`slug`), FOREIGN KEY(`owner_id`) REFERENCES `Games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Indexes the child column of the foreign key, so cascades from Games and lookups
                // by owner do not scan the whole table. The same index must be listed in the
                // VideoEntity check.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_VideoEntity_owner_id` ON `VideoEntity` (`owner_id`)")
                // website, summary, alternativeName and generation are the only nullable columns;
                // every other column must be present on each platform row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PlatformEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `url` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `website` TEXT, `summary` TEXT, `alternativeName` TEXT, `generation` INTEGER, PRIMARY KEY(`id`))")
                // CollectionEntity and FranchiseEntity have the same six NOT NULL columns but are
                // separate tables, each with its own id space.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CollectionEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `url` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FranchiseEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `url` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Mirrors VideoEntity: rows are keyed by url, and owner_id cascades from Games, so
                // a game's websites are deleted with it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `WebsiteEntity` (`owner_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`url`), FOREIGN KEY(`owner_id`) REFERENCES `Games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WebsiteEntity_owner_id` ON `WebsiteEntity` (`owner_id`)")
                // Holds the id, name, platforms, genres and cover_ columns that Games also has,
                // without the other game fields. Its id key is independent, and no foreign key
                // links it to Games.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Schedule` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `platforms` TEXT, `genres` TEXT, `cover_ownerId` INTEGER, `cover_url` TEXT, `cover_cloudinariId` TEXT, `cover_width` INTEGER, `cover_height` INTEGER, PRIMARY KEY(`id`))")
                // date is TEXT here, while ReleaseDates and Reminders store dates as INTEGER, so
                // SQLite compares values in this column as strings.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `EventEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `location` TEXT NOT NULL, `date` TEXT NOT NULL, `published` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `url` TEXT NOT NULL, `cloudinariId` TEXT, `width` INTEGER, `height` INTEGER, PRIMARY KEY(`id`))")
                // The key spans three columns, so the same event and game may appear together only
                // with different event_game_type values. For example, (3, 7, 0) and (3, 7, 1) can
                // coexist, but a second (3, 7, 0) conflicts.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `EventGameEntity` (`event_id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `event_game_type` INTEGER NOT NULL, `gameName` TEXT NOT NULL, `gameCover` TEXT NOT NULL, PRIMARY KEY(`event_id`, `game_id`, `event_game_type`))")
                // _id and suggest_text_1 match the column names Android's search suggestions use,
                // BaseColumns._ID and SearchManager.SUGGEST_COLUMN_TEXT_1.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `SearchEntity` (`_id` INTEGER NOT NULL, `suggest_text_1` TEXT NOT NULL, `cover` TEXT, PRIMARY KEY(`_id`))")
                // Room's bookkeeping table is left out of dropAllTables, the invalidation tracker
                // and clearAllTables, so it survives all three.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id keeps a single row even when this runs again.
                // The stored hash must equal the first hash passed to RoomOpenDelegate, or the
                // next open treats the file as having a different schema.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd505fde7cef016a75e2472afdafb542f')")
            }

            // Drops each of the fifteen schema tables but not room_master_table. Indices are not
            // dropped separately because SQLite removes a table's indices with it. Room calls this
            // when it rebuilds the file instead of migrating it.
            override fun dropAllTables(connection: SQLiteConnection) {
                // Games goes first. With foreign keys on, SQLite deletes its rows before dropping
                // the table, and that delete cascades into VideoEntity and WebsiteEntity before
                // those tables are dropped themselves.
                connection.execSQL("DROP TABLE IF EXISTS `Games`")
                connection.execSQL("DROP TABLE IF EXISTS `ImageEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `ReleaseDates`")
                connection.execSQL("DROP TABLE IF EXISTS `Reminders`")
                connection.execSQL("DROP TABLE IF EXISTS `CompanyEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `GenreEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `VideoEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `PlatformEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `CollectionEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `FranchiseEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `WebsiteEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `Schedule`")
                connection.execSQL("DROP TABLE IF EXISTS `EventEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `EventGameEntity`")
                connection.execSQL("DROP TABLE IF EXISTS `SearchEntity`")
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // SQLite starts each connection with foreign key enforcement off. Without this
                // line the CASCADE rules on VideoEntity and WebsiteEntity would not fire, and
                // video and website rows could outlive their game.
                connection.execSQL("PRAGMA foreign_keys = ON")
                // Sets up change tracking on this connection for the tables listed in
                // createInvalidationTracker, so later writes can be reported to observers.
                internalInitInvalidationTracker(connection)
            }

            // createAllTables already builds the whole schema, so nothing more runs when a new
            // file is created.
            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any triggers Room created to keep full-text tables in sync before the
                // migrations start changing tables.
                dropFtsSyncTriggers(connection)
            }

            // For each table it builds the expected TableInfo, reads the actual one from the
            // connection, and returns an invalid result at the first table that differs, so later
            // tables are not checked. Only when all fifteen tables match does it return a valid
            // result, and an invalid one makes Room fail the open with the message.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Each Column takes the name, the declared type, whether the column is NOT NULL,
                // its position in the primary key (0 when not part of it) and a default value. The
                // default is null throughout because no column declares a DEFAULT.
                val _columnsGames = mutableMapOf<String, TableInfo.Column>()
                // id is primary-key position 1 and the only key column of Games.
                _columnsGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsGames.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsGames.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, 1))
                _columnsGames.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsGames.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, 1))
                _columnsGames.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1))
                _columnsGames.put("summary", TableInfo.Column("summary", "TEXT", false, 0, null, 1))
                _columnsGames.put("storyline", TableInfo.Column("storyline", "TEXT", false, 0, null, 1))
                _columnsGames.put("platforms", TableInfo.Column("platforms", "TEXT", false, 0, null, 1))
                _columnsGames.put("genres", TableInfo.Column("genres", "TEXT", false, 0, null, 1))
                _columnsGames.put("developers", TableInfo.Column("developers", "TEXT", false, 0, null, 1))
                _columnsGames.put("publishers", TableInfo.Column("publishers", "TEXT", false, 0, null, 1))
                _columnsGames.put("cover_ownerId", TableInfo.Column("cover_ownerId", "INTEGER", false, 0, null, 1))
                _columnsGames.put("cover_url", TableInfo.Column("cover_url", "TEXT", false, 0, null, 1))
                _columnsGames.put("cover_cloudinariId", TableInfo.Column("cover_cloudinariId", "TEXT", false, 0, null, 1))
                _columnsGames.put("cover_width", TableInfo.Column("cover_width", "INTEGER", false, 0, null, 1))
                _columnsGames.put("cover_height", TableInfo.Column("cover_height", "INTEGER", false, 0, null, 1))
                // The empty sets mean the table on disk is expected to have no foreign keys and no
                // indices. Adding either to the DDL without adding it here fails the check.
                val _foreignKeysGames = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesGames = mutableSetOf<TableInfo.Index>()
                // The table name is part of the comparison, so it must equal the name passed to
                // TableInfo.read below.
                val _infoGames = TableInfo("Games", _columnsGames, _foreignKeysGames, _indicesGames)
                val _existingGames = TableInfo.read(connection, "Games")
                // TableInfo equality covers the name, the columns, the foreign keys and the
                // indices. A column that differs only in nullability or key position still counts
                // as a mismatch.
                if (!_infoGames.equals(_existingGames)) {
                    // The message names the table and an entity class, then prints the expected
                    // and the found TableInfo. trimMargin strips everything up to each |, so the
                    // text reads "Games(...)." followed by " Expected:" on the next line, then the
                    // expected info, a blank line, " Found:" and the found info.
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |Games(me.deft.nerfthis.core.db.entity.GameEntity).
                            | Expected:
                            |""".trimMargin() + _infoGames + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGames
                    )
                }
                val _columnsImageEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsImageEntity.put("owner_id", TableInfo.Column("owner_id", "INTEGER", true, 0, null, 1))
                // image_url is the only key column (position 1); owner_id has position 0 and is
                // only a NOT NULL value.
                _columnsImageEntity.put("image_url", TableInfo.Column("image_url", "TEXT", true, 1, null, 1))
                _columnsImageEntity.put("cloudinary_id", TableInfo.Column("cloudinary_id", "TEXT", false, 0, null, 1))
                _columnsImageEntity.put("width", TableInfo.Column("width", "INTEGER", false, 0, null, 1))
                _columnsImageEntity.put("height", TableInfo.Column("height", "INTEGER", false, 0, null, 1))
                val _foreignKeysImageEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesImageEntity = mutableSetOf<TableInfo.Index>()
                val _infoImageEntity = TableInfo("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity)
                val _existingImageEntity = TableInfo.read(connection, "ImageEntity")
                if (!_infoImageEntity.equals(_existingImageEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |ImageEntity(me.deft.nerfthis.core.db.entity.ImageEntity).
                            | Expected:
                            |""".trimMargin() + _infoImageEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingImageEntity
                    )
                }
                val _columnsReleaseDates = mutableMapOf<String, TableInfo.Column>()
                // game_id is key position 1 and platform is key position 2, matching the order in
                // PRIMARY KEY(game_id, platform). Swapping the two positions would fail the
                // comparison.
                _columnsReleaseDates.put("game_id", TableInfo.Column("game_id", "INTEGER", true, 1, null, 1))
                _columnsReleaseDates.put("category", TableInfo.Column("category", "INTEGER", true, 0, null, 1))
                _columnsReleaseDates.put("platform", TableInfo.Column("platform", "INTEGER", true, 2, null, 1))
                _columnsReleaseDates.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
                val _foreignKeysReleaseDates = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesReleaseDates = mutableSetOf<TableInfo.Index>()
                val _infoReleaseDates = TableInfo("ReleaseDates", _columnsReleaseDates, _foreignKeysReleaseDates, _indicesReleaseDates)
                val _existingReleaseDates = TableInfo.read(connection, "ReleaseDates")
                if (!_infoReleaseDates.equals(_existingReleaseDates)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |ReleaseDates(me.deft.nerfthis.core.db.entity.ReleaseDateEntity).
                            | Expected:
                            |""".trimMargin() + _infoReleaseDates + """
                            |
                            | Found:
                            |""".trimMargin() + _existingReleaseDates
                    )
                }
                val _columnsReminders = mutableMapOf<String, TableInfo.Column>()
                // Positions 1 and 2 mirror PRIMARY KEY(game_id, platform_id) in the DDL.
                _columnsReminders.put("game_id", TableInfo.Column("game_id", "INTEGER", true, 1, null, 1))
                _columnsReminders.put("platform_id", TableInfo.Column("platform_id", "INTEGER", true, 2, null, 1))
                _columnsReminders.put("notify_date", TableInfo.Column("notify_date", "INTEGER", true, 0, null, 1))
                _columnsReminders.put("date_category", TableInfo.Column("date_category", "INTEGER", true, 0, null, 1))
                _columnsReminders.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsReminders.put("shown", TableInfo.Column("shown", "INTEGER", true, 0, null, 1))
                _columnsReminders.put("cover_ownerId", TableInfo.Column("cover_ownerId", "INTEGER", false, 0, null, 1))
                _columnsReminders.put("cover_url", TableInfo.Column("cover_url", "TEXT", false, 0, null, 1))
                _columnsReminders.put("cover_cloudinariId", TableInfo.Column("cover_cloudinariId", "TEXT", false, 0, null, 1))
                _columnsReminders.put("cover_width", TableInfo.Column("cover_width", "INTEGER", false, 0, null, 1))
                _columnsReminders.put("cover_height", TableInfo.Column("cover_height", "INTEGER", false, 0, null, 1))
                val _foreignKeysReminders = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesReminders = mutableSetOf<TableInfo.Index>()
                val _infoReminders = TableInfo("Reminders", _columnsReminders, _foreignKeysReminders, _indicesReminders)
                val _existingReminders = TableInfo.read(connection, "Reminders")
                if (!_infoReminders.equals(_existingReminders)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |Reminders(me.deft.nerfthis.core.db.entity.ReminderEntity).
                            | Expected:
                            |""".trimMargin() + _infoReminders + """
                            |
                            | Found:
                            |""".trimMargin() + _existingReminders
                    )
                }
                val _columnsCompanyEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsCompanyEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsCompanyEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsCompanyEntity.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, 1))
                _columnsCompanyEntity.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1))
                val _foreignKeysCompanyEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesCompanyEntity = mutableSetOf<TableInfo.Index>()
                val _infoCompanyEntity = TableInfo("CompanyEntity", _columnsCompanyEntity, _foreignKeysCompanyEntity, _indicesCompanyEntity)
                val _existingCompanyEntity = TableInfo.read(connection, "CompanyEntity")
                if (!_infoCompanyEntity.equals(_existingCompanyEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |CompanyEntity(me.deft.nerfthis.core.db.entity.CompanyEntity).
                            | Expected:
                            |""".trimMargin() + _infoCompanyEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingCompanyEntity
                    )
                }
                val _columnsGenreEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsGenreEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsGenreEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsGenreEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                val _foreignKeysGenreEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesGenreEntity = mutableSetOf<TableInfo.Index>()
                val _infoGenreEntity = TableInfo("GenreEntity", _columnsGenreEntity, _foreignKeysGenreEntity, _indicesGenreEntity)
                val _existingGenreEntity = TableInfo.read(connection, "GenreEntity")
                if (!_infoGenreEntity.equals(_existingGenreEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |GenreEntity(me.deft.nerfthis.core.db.entity.GenreEntity).
                            | Expected:
                            |""".trimMargin() + _infoGenreEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGenreEntity
                    )
                }
                // VideoEntity is the first table whose expected info includes a foreign key and an
                // index.
                val _columnsVideoEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsVideoEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsVideoEntity.put("owner_id", TableInfo.Column("owner_id", "INTEGER", true, 0, null, 1))
                // slug holds key position 1, so two videos with the same slug conflict even when
                // they belong to different games.
                _columnsVideoEntity.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, 1))
                val _foreignKeysVideoEntity = mutableSetOf<TableInfo.ForeignKey>()
                // The arguments are the parent table, the ON DELETE action, the ON UPDATE action,
                // the child columns and the parent columns. Here that is owner_id referencing
                // Games.id, with CASCADE on delete and NO ACTION on update, as in the DDL.
                _foreignKeysVideoEntity.add(TableInfo.ForeignKey("Games", "CASCADE", "NO ACTION", listOf("owner_id"), listOf("id")))
                val _indicesVideoEntity = mutableSetOf<TableInfo.Index>()
                // The arguments are the index name, whether it is unique (false), its columns and
                // their sort orders. The name must equal the one in the CREATE INDEX statement.
                _indicesVideoEntity.add(TableInfo.Index("index_VideoEntity_owner_id", false, listOf("owner_id"), listOf("ASC")))
                val _infoVideoEntity = TableInfo("VideoEntity", _columnsVideoEntity, _foreignKeysVideoEntity, _indicesVideoEntity)
                val _existingVideoEntity = TableInfo.read(connection, "VideoEntity")
                if (!_infoVideoEntity.equals(_existingVideoEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |VideoEntity(me.deft.nerfthis.core.db.entity.VideoEntity).
                            | Expected:
                            |""".trimMargin() + _infoVideoEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingVideoEntity
                    )
                }
                val _columnsPlatformEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsPlatformEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsPlatformEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsPlatformEntity.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, 1))
                _columnsPlatformEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                // The platform, collection, franchise and event tables spell the timestamp
                // createdAt, while Games and CompanyEntity use created_at. Each check must use
                // exactly the spelling in its table's DDL.
                _columnsPlatformEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                _columnsPlatformEntity.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1))
                _columnsPlatformEntity.put("website", TableInfo.Column("website", "TEXT", false, 0, null, 1))
                _columnsPlatformEntity.put("summary", TableInfo.Column("summary", "TEXT", false, 0, null, 1))
                _columnsPlatformEntity.put("alternativeName", TableInfo.Column("alternativeName", "TEXT", false, 0, null, 1))
                _columnsPlatformEntity.put("generation", TableInfo.Column("generation", "INTEGER", false, 0, null, 1))
                val _foreignKeysPlatformEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesPlatformEntity = mutableSetOf<TableInfo.Index>()
                val _infoPlatformEntity = TableInfo("PlatformEntity", _columnsPlatformEntity, _foreignKeysPlatformEntity, _indicesPlatformEntity)
                val _existingPlatformEntity = TableInfo.read(connection, "PlatformEntity")
                if (!_infoPlatformEntity.equals(_existingPlatformEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |PlatformEntity(me.deft.nerfthis.core.db.entity.PlatformEntity).
                            | Expected:
                            |""".trimMargin() + _infoPlatformEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPlatformEntity
                    )
                }
                val _columnsCollectionEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsCollectionEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsCollectionEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsCollectionEntity.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, 1))
                _columnsCollectionEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsCollectionEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                _columnsCollectionEntity.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1))
                val _foreignKeysCollectionEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesCollectionEntity = mutableSetOf<TableInfo.Index>()
                val _infoCollectionEntity = TableInfo("CollectionEntity", _columnsCollectionEntity, _foreignKeysCollectionEntity, _indicesCollectionEntity)
                val _existingCollectionEntity = TableInfo.read(connection, "CollectionEntity")
                if (!_infoCollectionEntity.equals(_existingCollectionEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |CollectionEntity(me.deft.nerfthis.core.db.entity.CollectionEntity).
                            | Expected:
                            |""".trimMargin() + _infoCollectionEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingCollectionEntity
                    )
                }
                val _columnsFranchiseEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsFranchiseEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsFranchiseEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsFranchiseEntity.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, 1))
                _columnsFranchiseEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsFranchiseEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                _columnsFranchiseEntity.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1))
                val _foreignKeysFranchiseEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesFranchiseEntity = mutableSetOf<TableInfo.Index>()
                val _infoFranchiseEntity = TableInfo("FranchiseEntity", _columnsFranchiseEntity, _foreignKeysFranchiseEntity, _indicesFranchiseEntity)
                val _existingFranchiseEntity = TableInfo.read(connection, "FranchiseEntity")
                if (!_infoFranchiseEntity.equals(_existingFranchiseEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |FranchiseEntity(me.deft.nerfthis.core.db.entity.FranchiseEntity).
                            | Expected:
                            |""".trimMargin() + _infoFranchiseEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFranchiseEntity
                    )
                }
                // WebsiteEntity is checked with its foreign key and its owner_id index, the same
                // way VideoEntity is.
                val _columnsWebsiteEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsWebsiteEntity.put("owner_id", TableInfo.Column("owner_id", "INTEGER", true, 0, null, 1))
                _columnsWebsiteEntity.put("category", TableInfo.Column("category", "INTEGER", true, 0, null, 1))
                _columnsWebsiteEntity.put("url", TableInfo.Column("url", "TEXT", true, 1, null, 1))
                val _foreignKeysWebsiteEntity = mutableSetOf<TableInfo.ForeignKey>()
                // Uses the same cascade rule as VideoEntity, so deleting a game removes its
                // websites.
                _foreignKeysWebsiteEntity.add(TableInfo.ForeignKey("Games", "CASCADE", "NO ACTION", listOf("owner_id"), listOf("id")))
                val _indicesWebsiteEntity = mutableSetOf<TableInfo.Index>()
                _indicesWebsiteEntity.add(TableInfo.Index("index_WebsiteEntity_owner_id", false, listOf("owner_id"), listOf("ASC")))
                val _infoWebsiteEntity = TableInfo("WebsiteEntity", _columnsWebsiteEntity, _foreignKeysWebsiteEntity, _indicesWebsiteEntity)
                val _existingWebsiteEntity = TableInfo.read(connection, "WebsiteEntity")
                if (!_infoWebsiteEntity.equals(_existingWebsiteEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |WebsiteEntity(me.deft.nerfthis.core.db.entity.WebsiteEntity).
                            | Expected:
                            |""".trimMargin() + _infoWebsiteEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingWebsiteEntity
                    )
                }
                // The local names say ScheduleEntity, but the table checked is Schedule, the name
                // used in createAllTables and dropAllTables.
                val _columnsScheduleEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsScheduleEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsScheduleEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsScheduleEntity.put("platforms", TableInfo.Column("platforms", "TEXT", false, 0, null, 1))
                _columnsScheduleEntity.put("genres", TableInfo.Column("genres", "TEXT", false, 0, null, 1))
                _columnsScheduleEntity.put("cover_ownerId", TableInfo.Column("cover_ownerId", "INTEGER", false, 0, null, 1))
                _columnsScheduleEntity.put("cover_url", TableInfo.Column("cover_url", "TEXT", false, 0, null, 1))
                _columnsScheduleEntity.put("cover_cloudinariId", TableInfo.Column("cover_cloudinariId", "TEXT", false, 0, null, 1))
                _columnsScheduleEntity.put("cover_width", TableInfo.Column("cover_width", "INTEGER", false, 0, null, 1))
                _columnsScheduleEntity.put("cover_height", TableInfo.Column("cover_height", "INTEGER", false, 0, null, 1))
                val _foreignKeysScheduleEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesScheduleEntity = mutableSetOf<TableInfo.Index>()
                val _infoScheduleEntity = TableInfo("Schedule", _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity)
                val _existingScheduleEntity = TableInfo.read(connection, "Schedule")
                if (!_infoScheduleEntity.equals(_existingScheduleEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |Schedule(me.deft.nerfthis.core.db.entity.ScheduleEntity).
                            | Expected:
                            |""".trimMargin() + _infoScheduleEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingScheduleEntity
                    )
                }
                // In EventEntity the three image columns are the only nullable ones; every other
                // column, including description and location, is required.
                val _columnsEventEntity = mutableMapOf<String, TableInfo.Column>()
                _columnsEventEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsEventEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsEventEntity.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
                _columnsEventEntity.put("location", TableInfo.Column("location", "TEXT", true, 0, null, 1))
                // date is expected as TEXT NOT NULL, so declaring it INTEGER in the DDL would fail
                // this check.
                _columnsEventEntity.put("date", TableInfo.Column("date", "TEXT", true, 0, null, 1))
                _columnsEventEntity.put("published", TableInfo.Column("published", "INTEGER", true, 0, null, 1))
                _columnsEventEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
                _columnsEventEntity.put("ownerId", TableInfo.Column("ownerId", "INTEGER", true, 0, null, 1))
                _columnsEventEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsEventEntity.put("cloudinariId", TableInfo.Column("cloudinariId", "TEXT", false, 0, null, 1))
                _columnsEventEntity.put("width", TableInfo.Column("width", "INTEGER", false, 0, null, 1))
                _columnsEventEntity.put("height", TableInfo.Column("height", "INTEGER", false, 0, null, 1))
                val _foreignKeysEventEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesEventEntity = mutableSetOf<TableInfo.Index>()
                val _infoEventEntity = TableInfo("EventEntity", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity)
                val _existingEventEntity = TableInfo.read(connection, "EventEntity")
                if (!_infoEventEntity.equals(_existingEventEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |EventEntity(me.deft.nerfthis.core.db.entity.EventEntity).
                            | Expected:
                            |""".trimMargin() + _infoEventEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEventEntity
                    )
                }
                val _columnsEventGameEntity = mutableMapOf<String, TableInfo.Column>()
                // Key positions 1 to 3 follow the column order of PRIMARY KEY(event_id, game_id,
                // event_game_type).
                _columnsEventGameEntity.put("event_id", TableInfo.Column("event_id", "INTEGER", true, 1, null, 1))
                _columnsEventGameEntity.put("game_id", TableInfo.Column("game_id", "INTEGER", true, 2, null, 1))
                _columnsEventGameEntity.put("event_game_type", TableInfo.Column("event_game_type", "INTEGER", true, 3, null, 1))
                _columnsEventGameEntity.put("gameName", TableInfo.Column("gameName", "TEXT", true, 0, null, 1))
                _columnsEventGameEntity.put("gameCover", TableInfo.Column("gameCover", "TEXT", true, 0, null, 1))
                val _foreignKeysEventGameEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesEventGameEntity = mutableSetOf<TableInfo.Index>()
                val _infoEventGameEntity = TableInfo("EventGameEntity", _columnsEventGameEntity, _foreignKeysEventGameEntity, _indicesEventGameEntity)
                val _existingEventGameEntity = TableInfo.read(connection, "EventGameEntity")
                if (!_infoEventGameEntity.equals(_existingEventGameEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |EventGameEntity(me.deft.nerfthis.core.db.entity.EventGameEntity).
                            | Expected:
                            |""".trimMargin() + _infoEventGameEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEventGameEntity
                    )
                }
                val _columnsSearchEntity = mutableMapOf<String, TableInfo.Column>()
                // _id is the only key column, and cover is the only nullable column in
                // SearchEntity.
                _columnsSearchEntity.put("_id", TableInfo.Column("_id", "INTEGER", true, 1, null, 1))
                _columnsSearchEntity.put("suggest_text_1", TableInfo.Column("suggest_text_1", "TEXT", true, 0, null, 1))
                _columnsSearchEntity.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null, 1))
                val _foreignKeysSearchEntity = mutableSetOf<TableInfo.ForeignKey>()
                val _indicesSearchEntity = mutableSetOf<TableInfo.Index>()
                val _infoSearchEntity = TableInfo("SearchEntity", _columnsSearchEntity, _foreignKeysSearchEntity, _indicesSearchEntity)
                val _existingSearchEntity = TableInfo.read(connection, "SearchEntity")
                if (!_infoSearchEntity.equals(_existingSearchEntity)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |SearchEntity(me.deft.nerfthis.core.db.entity.SearchEntity).
                            | Expected:
                            |""".trimMargin() + _infoSearchEntity + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSearchEntity
                    )
                }
                // Reached only when all fifteen tables matched; a valid result carries a null
                // message.
                return RoomOpenDelegate.ValidationResult(
                    true,
                    null
                )
            }
        }
        return _openDelegate
    }

    /**
     * The shadow-table and view maps are empty, matching a schema with no FTS tables and no views.
     * The fifteen names listed are the tables whose changes are reported to observers, so a new
     * table left out here would change without notifying them.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap = mutableMapOf<String, String>()
        val _viewTables = mutableMapOf<String, Set<String>>()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Games", "ImageEntity", "ReleaseDates", "Reminders", "CompanyEntity", "GenreEntity", "VideoEntity", "PlatformEntity", "CollectionEntity", "FranchiseEntity", "WebsiteEntity", "Schedule", "EventEntity", "EventGameEntity", "SearchEntity")
    }

    // true: the schema has foreign keys, so their checks are deferred while the tables are
    // emptied.
    override fun clearAllTables() {
        // The table names must match those created in createAllTables; a table missing from this
        // list keeps its rows after clearAllTables.
        super.performClear(true, "Games", "ImageEntity", "ReleaseDates", "Reminders", "CompanyEntity", "GenreEntity", "VideoEntity", "PlatformEntity", "CollectionEntity", "FranchiseEntity", "WebsiteEntity", "Schedule", "EventEntity", "EventGameEntity", "SearchEntity")
    }

    /**
     * No auto-migration needs a spec object, so the set is always empty and createAutoMigrations
     * ignores its argument.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Always returns the single Migration9To10, so a file stored at version 9 is upgraded to 10 by
     * it. A file at any other older version has no migration in this list.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        // Migration9To10 is built with no arguments, and the autoMigrationSpecs map is not passed
        // to it.
        _autoMigrations.add(Migration9To10())
        return _autoMigrations
    }

    /**
     * Each accessor returns the same DAO instance on every call and creates it on first use
     * through its Lazy field.
     */
    override val genreDao: GenreDao get() = genreDaoLazy.value

    override val imageDao: ImageDao get() = imageDaoLazy.value

    override val releaseDateDao: ReleaseDateDao get() = releaseDateDaoLazy.value

    /**
     * ReminderStore is exposed through a function rather than a property, but it still returns the
     * single lazily created ReminderDaoImpl.
     */
    override fun getReminderDao(): ReminderStore = reminderDaoLazy.value

    override val scheduleDao: ScheduleDao get() = scheduleDaoLazy.value

    /**
     * Maps each DAO interface to the converter classes its implementation declares, so Room can
     * check, when the database is built, that every required type converter was supplied. All
     * eleven DAO interfaces that have a Lazy field appear here, including those without a public
     * accessor in this class.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _daoMapping = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _daoMapping[GameDao::class] = GameDaoImpl.getRequiredConverters()
        _daoMapping[ReleaseDateDao::class] = ReleaseDateDaoImpl.getRequiredConverters()
        _daoMapping[ReminderStore::class] = ReminderDaoImpl.getRequiredConverters()
        _daoMapping[CompanyDao::class] = CompanyDaoImpl.getRequiredConverters()
        _daoMapping[GenreDao::class] = GenreDaoImpl.getRequiredConverters()
        _daoMapping[VideoDao::class] = VideoDaoImpl.getRequiredConverters()
        _daoMapping[ImageDao::class] = ImageDaoImpl.getRequiredConverters()
        _daoMapping[PlatformDao::class] = PlatformDaoImpl.getRequiredConverters()
        _daoMapping[WebsiteDao::class] = WebsiteDaoImpl.getRequiredConverters()
        _daoMapping[ScheduleDao::class] = ScheduleDaoImpl.getRequiredConverters()
        _daoMapping[SearchDao::class] = SearchEntityDaoImpl.getRequiredConverters()
        return _daoMapping
    }
}
