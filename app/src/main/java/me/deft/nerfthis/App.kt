/*
 * Boots the app process: onCreate starts Koin with the app, data, service and persistence modules,
 * then publishes the instance, registers notification channels, initialises GamesProvider,
 * schedules the reminder worker and daily alarm, and conditionally starts optional tools. Koin
 * must start first, because the injected settings and the Koin worker factory both depend on it.
 * The class also supplies the tracer configuration list and clears Glide's memory cache when
 * memory runs low.
 */
package me.deft.nerfthis

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.components.appModule
import app.components.getDataModule
import app.components.getPersistenceModule
import app.components.getServiceModule
import app.settings.data.SettingsRepository
import com.bumptech.glide.Glide
import koin.component.KoinComponentHolder
import me.deft.nerfthis.common.MILLISECONDS_1_DAY
import me.deft.nerfthis.workmanager.ReminderAlarmScheduler
import me.deft.nerfthis.workmanager.RemindersUpdaterWorker
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import tools.GamesProvider
import tools.OptionalTools
import ru.ok.tracer.CoreTracerConfiguration
import ru.ok.tracer.HasTracerConfiguration
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.crash.report.CrashFreeConfiguration
import ru.ok.tracer.crash.report.CrashReportConfiguration

class App : Application(), HasTracerConfiguration {

    /**
     * Koin's inject() resolves lazily on first read, so this must not be touched before startKoin
     * runs in onCreate.
     */
    val settings: SettingsRepository by inject()

    companion object {
        // Set in onCreate after Koin starts; reading it earlier throws
        // UninitializedPropertyAccessException.
        lateinit var instance: Application
    }

    private fun createNotificationChannels() {
        // Notification channels exist only from Android O; on older versions nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Re-creating a channel with an existing ID on every launch does not reset the
            // importance the user chose, so running this on each start is harmless.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.channel_id_game_notifications),
                    getString(R.string.channel_name_game_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.channel_id_release_date_changed),
                    getString(R.string.channel_name_game_notifications_release_date_changed),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    getString(R.string.channel_id_new_event),
                    getString(R.string.channel_name_new_events),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }

    private fun initHooks() {
    }

    private fun configureKoin(app: Application, koinApplication: KoinApplication) {
        // Registers a KoinComponentHolder wrapping this Koin instance as a definition, so it can
        // be resolved like any other dependency.
        koinApplication.koin.declare(KoinComponentHolder(koinApplication.koin))

        koinApplication.androidLogger()
        koinApplication.androidContext(app)
        // Lets WorkManager build workers through Koin, so RemindersUpdaterWorker can receive
        // injected dependencies.
        koinApplication.workManagerFactory()

        koinApplication.modules(
            appModule,
            getDataModule(),
            getServiceModule(),
            getPersistenceModule()
        )
    }

    private fun initOptionalTools() {
        if (settings.isOptionalToolsEnabled()) {
            OptionalTools.init()
        }
    }

    /**
     * A getter, so each read builds a fresh list of three configurations.
     */
    override val tracerConfiguration: List<TracerConfiguration> get() {
        val coreConfig = CoreTracerConfiguration.Builder()
            .build()
        val crashReportConfig = CrashReportConfiguration.Builder()
            .apply { j(true) }
            .build()
        val crashFreeConfig = CrashFreeConfiguration.Builder()
            .apply { c(true) }
            .build()

        return listOf(coreConfig, crashReportConfig, crashFreeConfig)
    }

    override fun onCreate() {
        super.onCreate()

        // Must come first: later steps and the settings read in initOptionalTools rely on the
        // started container.
        startKoin { configureKoin(this@App, this) }

        instance = this

        createNotificationChannels()
        GamesProvider.initGamesProvider(this)

        // Schedule periodic reminders update
        RemindersUpdaterWorker.schedule(this)
        // Sets a repeating alarm whose interval is MILLISECONDS_1_DAY, alongside the periodic
        // WorkManager job.
        ReminderAlarmScheduler().scheduleRepeating(
            ReminderAlarmScheduler.ScheduleParams(this, MILLISECONDS_1_DAY)
        )

        // This is the first read of settings, which resolves the injected SettingsRepository.
        initOptionalTools()

        initHooks()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        // Frees Glide's in-memory image cache; images on disk are kept.
        Glide.get(this).clearMemory()
    }
}
