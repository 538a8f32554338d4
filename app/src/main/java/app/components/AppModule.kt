/*
 * Declares the Koin graph for the app: how each service, use case, worker and view model is built
 * and how long each instance lives. Every definition in the module block delegates to a private
 * provide function that takes the resolving Scope and a ParametersHolder. The functions pull their
 * dependencies back out of the Scope with get, so building one object runs as a chain of lookups
 * ending at a few roots: the Android context, SharedPreferences, GamesDb and the Retrofit NerfApi.
 * Shared state sits in single definitions (database, HTTP client, repositories), while every use
 * case is a factory rebuilt per lookup, and no provide function reads its parameters argument.
 */
package app.components

import androidx.preference.PreferenceManager
import androidx.work.WorkerParameters
import android.content.Context
import android.content.SharedPreferences
import app.account.service.SearchService
import app.account.service.SearchServiceImpl
import app.account.ui.SearchViewModel
import app.account.usecase.SearchGamesUseCase
import app.browser.UrlHandler
import app.browser.UrlLauncher
import app.core.AuthViewModel
import app.core.CoroutineDispatcherProvider
import app.core.DefaultCoroutineDispatcherProvider
import app.core.NerfApi
import app.releases.ReleaseDateFetcher
import app.reminders.ReminderNotifier
import app.schedule.GetUpcomingReleasesUseCase
import app.schedule.LocalScheduleRepository
import app.schedule.RemoteScheduleRepository
import app.schedule.ScheduleViewModel
import app.settings.data.SettingsRepository
import app.settings.ui.SettingsViewModel
import app.settings.domain.ChangeDarkThemeEnabledUseCase
import app.settings.domain.ChangeEventNotificationsSubscriptionUseCase
import app.settings.domain.ChangeReleaseDateChangeSubscriptionUseCase
import app.settings.domain.ChangeSelectedPlatformUseCase
import app.settings.domain.GetDarkThemeEnabledUseCase
import app.settings.domain.GetEventNotificationsSubscriptionUseCase
import app.settings.domain.ObserveSelectedPlatformsChangedUseCase
import app.settings.domain.GetReleaseDateNotificationSettingUseCase
import app.settings.domain.GetSelectedPlatformsUseCase
import backup.BackupRemindersUseCase
import game.details.GetGameUseCase
import game.repository.GameRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import eventdetails.GetEventUseCase
import events.data.EventRepository
import events.data.EventRepositoryImpl
import me.deft.nerfthis.core.db.GamesDb
import me.deft.nerfthis.core.notification.EventNotificationWorker
import me.deft.nerfthis.reminder.GetRemindersUseCase
import me.deft.nerfthis.workmanager.RemindersUpdaterWorker
import me.deft.nerfthis.workmanager.SyncRemindersWithReleaseDatesUseCase
import me.deft.nerfthis.workmanager.backup.BackupToFirebaseWorker
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import reminder.ui.ReminderAdapter
import reminder.ui.RemindersLocalRepository
import reminder.ui.RemindersViewModel
import restore.RestoreFromBackupViewModel
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Koin dependency-injection module wiring application code (use cases, repositories, workers, view models)
 * into the library.
 */
val appModule: Module = module {
    // Definitions resolve when first requested, not in declaration order, so a definition may use
    // SettingsRepository or NerfApi although their lines stand below it.
    single { provideBaseScope(this, it) }

    // A single, so the one GamesDb handle is shared by RemindersLocalRepository,
    // LocalScheduleRepository and GetUpcomingReleasesUseCase.
    single { provideGamesDb(this, it) }

    // One OkHttpClient for the whole graph; NerfApi is built on it, so its interceptor runs on
    // every API call.
    single { provideOkHttpClient(this, it) }

    // A single, so SearchService, RemoteScheduleRepository, EventRepository and ReleaseDateFetcher
    // all share this one Retrofit proxy.
    single { provideApiService(this, it) }

    // Registered under UrlHandler because provideUrlHandler casts to it; a lookup by UrlLauncher
    // finds nothing.
    single { provideUrlHandler(this, it) }

    // Each settings use case from here down takes only SettingsRepository, so writes through a
    // Change use case and reads through a Get use case meet in the same repository instance.
    factory { provideChangeDarkThemeEnabledUseCase(this, it) }

    factory { provideChangeEventNotificationsSubscriptionUseCase(this, it) }

    factory { provideChangeReleaseDateChangeSubscriptionUseCase(this, it) }

    factory { provideChangeSelectedPlatformUseCase(this, it) }

    factory { provideGetDarkThemeEnabledUseCase(this, it) }

    factory { provideGetEventNotificationsSubscriptionUseCase(this, it) }

    factory { provideGetReleaseDateNotificationSettingUseCase(this, it) }

    factory { provideGetSelectedPlatformsUseCase(this, it) }

    factory { provideObserveSelectedPlatformsChangedUseCase(this, it) }

    // Worker definitions build a new worker per lookup, resolving their use cases at that moment.
    worker { provideBackupWorker(this, it) }

    worker { provideEventNotificationWorker(this, it) }

    worker { provideRemindersUpdaterWorker(this, it) }

    // AuthViewModel takes only the Android context, so it reaches nothing else in this graph.
    viewModel { provideAuthViewModel(this, it) }

    viewModel { provideSettingsViewModel(this, it) }

    // The one RemindersLocalRepository instance is shared by the restore view model and the
    // reminders, sync and backup use cases, so they all read the same GamesDb through it.
    single { provideRemindersLocalRepository(this, it) }

    viewModel { provideRestoreFromBackupViewModel(this, it) }

    // The cast sets the type the definition is registered under. Without it the definition is
    // bound to SearchServiceImpl and get<SearchService>() finds nothing.
    single { provideSearchService(this, it) }

    // The chain runs SearchViewModel to SearchGamesUseCase to SearchService to NerfApi; each new
    // use case reuses the single SearchService.
    factory { provideSearchGamesUseCase(this, it) }

    viewModel { provideSearchViewModel(this, it) }

    // Schedule data has a local side over GamesDb and a remote side over NerfApi, and
    // GetUpcomingReleasesUseCase combines both.
    single { provideLocalScheduleRepository(this, it) }

    single { provideRemoteScheduleRepository(this, it) }

    // One SettingsRepository over the default SharedPreferences backs the settings use cases,
    // GetUpcomingReleasesUseCase and RemindersUpdaterWorker.
    single { provideSettingsRepository(this, it) }

    factory { provideGetUpcomingReleasesUseCase(this, it) }

    viewModel { provideScheduleViewModel(this, it) }

    // A single, so every RemindersUpdaterWorker run posts through the same ReminderNotifier.
    single { provideReminderNotifier(this, it) }

    factory { provideGetRemindersUseCase(this, it) }

    viewModel { provideReminderViewModel(this, it) }

    // A factory, so each lookup returns a new ReminderAdapter and no two screens share one.
    factory { provideReminderAdapter(this, it) }

    single { provideCoroutineDispatcherProvider(this, it) }

    factory { provideGetGameUseCase(this, it) }

    single { provideEventRepository(this, it) }

    single { provideReleaseDateFetcher(this, it) }

    factory { provideSyncRemindersWithReleaseDatesUseCase(this, it) }

    factory { provideBackupRemindersUseCase(this, it) }

    factory { provideGetEventUseCase(this, it) }

    // One SharedPreferences instance; SettingsRepository is its only consumer in this module.
    single { provideSharedPreferences(this, it) }
}

/**
 * Whoever asks for a CoroutineScope gets GlobalScope, which is never cancelled, so work launched
 * in it outlives any screen or worker.
 */
private fun provideBaseScope(scope: Scope, parameters: ParametersHolder): CoroutineScope = GlobalScope

/**
 * androidContext() requires Koin to have been started with an Android context, or resolution fails
 * here.
 */
private fun provideGamesDb(scope: Scope, parameters: ParametersHolder): GamesDb = GamesDb.getInstance(scope.androidContext())

private fun provideChangeDarkThemeEnabledUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = ChangeDarkThemeEnabledUseCase(scope.get<SettingsRepository>())

private fun provideChangeEventNotificationsSubscriptionUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = ChangeEventNotificationsSubscriptionUseCase(scope.get<SettingsRepository>())

private fun provideChangeReleaseDateChangeSubscriptionUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = ChangeReleaseDateChangeSubscriptionUseCase(scope.get<SettingsRepository>())

private fun provideChangeSelectedPlatformUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = ChangeSelectedPlatformUseCase(scope.get<SettingsRepository>())

private fun provideGetDarkThemeEnabledUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetDarkThemeEnabledUseCase(scope.get<SettingsRepository>())

private fun provideGetEventNotificationsSubscriptionUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetEventNotificationsSubscriptionUseCase(scope.get<SettingsRepository>())

private fun provideGetReleaseDateNotificationSettingUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetReleaseDateNotificationSettingUseCase(scope.get<SettingsRepository>())

private fun provideGetSelectedPlatformsUseCase(
    scope: Scope,
    parameters: ParametersHolder,
) = GetSelectedPlatformsUseCase(scope.get<SettingsRepository>())

/**
 * Both SettingsViewModel and ScheduleViewModel ask for this use case, so a platform change made in
 * settings reaches the schedule through the shared repository.
 */
private fun provideObserveSelectedPlatformsChangedUseCase(
    scope: Scope,
    parameters: ParametersHolder,
) = ObserveSelectedPlatformsChangedUseCase(scope.get<SettingsRepository>())

/**
 * AcceptJsonInterceptor is the only interceptor; timeouts and every other setting stay at OkHttp
 * defaults.
 */
private fun provideOkHttpClient(scope: Scope, parameters: ParametersHolder): OkHttpClient {
    return okhttp3.OkHttpClient.Builder()
        .addInterceptor(AcceptJsonInterceptor())
        .build()
}

/**
 * Gson has default settings here; the converter maps JSON bodies to the return types declared on
 * NerfApi.
 */
private fun provideApiService(scope: Scope, parameters: ParametersHolder): NerfApi {
    val gson = com.google.gson.GsonBuilder().create()
    // When the system property is unset the fixed default is used; Retrofit rejects a base URL
    // whose path does not end in a slash.
    return Retrofit.Builder()
        // -Dnerfthis.api.url=http://host:port/ points the app at another backend (tests, the stand-in).
        .baseUrl(System.getProperty("nerfthis.api.url", "https://api.backend.example/"))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(scope.get<okhttp3.OkHttpClient>())
        .build()
        .create(NerfApi::class.java)
}

/**
 * The use case is a factory, so each worker run gets its own BackupRemindersUseCase over the
 * shared RemindersLocalRepository.
 */
private fun provideBackupWorker(scope: Scope, parameters: ParametersHolder) =
    BackupToFirebaseWorker(
        context = scope.androidContext(),
        workerParams = scope.get<WorkerParameters>(),
        backupRemindersUseCase = scope.get<BackupRemindersUseCase>()
    )

/**
 * Unlike the other two workers, this one gets only context and parameters, no use case from this
 * graph.
 */
private fun provideEventNotificationWorker(scope: Scope, parameters: ParametersHolder) =
    EventNotificationWorker(
        context = scope.androidContext(),
        workerParameters = scope.get<WorkerParameters>()
    )

/**
 * SyncRemindersWithReleaseDatesUseCase combines ReleaseDateFetcher with RemindersLocalRepository.
 */
private fun provideRemindersUpdaterWorker(scope: Scope, parameters: ParametersHolder) =
    RemindersUpdaterWorker(
        context = scope.androidContext(),
        workerParameters = scope.get<WorkerParameters>(),
        syncRemindersWithReleaseDatesUseCase = scope.get<SyncRemindersWithReleaseDatesUseCase>(),
        reminderNotifier = scope.get<ReminderNotifier>(),
        settingsRepository = scope.get<SettingsRepository>()
    )

/**
 * The context passed is the one Koin was started with, not an activity.
 */
private fun provideAuthViewModel(scope: Scope, parameters: ParametersHolder) = AuthViewModel(scope.androidContext())

/**
 * The nine settings use cases are resolved fresh for each view model, but all point at one
 * SettingsRepository.
 */
private fun provideSettingsViewModel(
    scope: Scope,
    parameters: ParametersHolder
) = SettingsViewModel(
    changeEventsNotificationSubscriptionUseCase = scope.get<ChangeEventNotificationsSubscriptionUseCase>(),
    changeReleaseDateChangeSubscriptionUseCase = scope.get<ChangeReleaseDateChangeSubscriptionUseCase>(),
    changeDarkThemeEnabledUseCase = scope.get<ChangeDarkThemeEnabledUseCase>(),
    getSelectedPlatformsUseCase = scope.get<GetSelectedPlatformsUseCase>(),
    getEventsNotificationSubscriptionUseCase = scope.get<GetEventNotificationsSubscriptionUseCase>(),
    getReleaseDateNotificationSettingUseCase = scope.get<GetReleaseDateNotificationSettingUseCase>(),
    changeSelectedPlatformUseCase = scope.get<ChangeSelectedPlatformUseCase>(),
    getDarkThemeEnabledUseCase = scope.get<GetDarkThemeEnabledUseCase>(),
    observeSelectedPlatformsChangedUseCase = scope.get<ObserveSelectedPlatformsChangedUseCase>()
)

private fun provideRemindersLocalRepository(
    scope: Scope,
    parameters: ParametersHolder
) = RemindersLocalRepository(scope.get<GamesDb>())

private fun provideRestoreFromBackupViewModel(
    scope: Scope,
    parameters: ParametersHolder
) = RestoreFromBackupViewModel(localRepository = scope.get<RemindersLocalRepository>())

private fun provideSearchService(
    scope: Scope,
    parameters: ParametersHolder
) = SearchServiceImpl(
    nerfApi = scope.get<NerfApi>()
) as SearchService

private fun provideSearchGamesUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = SearchGamesUseCase(
    searchService = scope.get<SearchService>()
)

private fun provideSearchViewModel(scope: Scope, parameters: ParametersHolder) =
    SearchViewModel(
        useCase = scope.get<SearchGamesUseCase>()
    )

private fun provideLocalScheduleRepository(
    scope: Scope,
    parameters: ParametersHolder
) = LocalScheduleRepository(scope.get<GamesDb>())

private fun provideRemoteScheduleRepository(
    scope: Scope,
    parameters: ParametersHolder
) = RemoteScheduleRepository(scope.get<NerfApi>())

/**
 * The fully qualified type matches what provideSharedPreferences registers, so this resolves the
 * single below.
 */
private fun provideSettingsRepository(
    scope: Scope,
    parameters: ParametersHolder
) = SettingsRepository(scope.get<android.content.SharedPreferences>())

/**
 * Takes GamesDb directly as well as LocalScheduleRepository, which wraps the same single database
 * instance.
 */
private fun provideGetUpcomingReleasesUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetUpcomingReleasesUseCase(
    db = scope.get<GamesDb>(),
    localScheduleRepository = scope.get<LocalScheduleRepository>(),
    remoteRepository = scope.get<RemoteScheduleRepository>(),
    settingsRepository = scope.get<SettingsRepository>()
)

/**
 * The platform-change use case lets the schedule react to settings edits without holding
 * SettingsViewModel.
 */
private fun provideScheduleViewModel(
    scope: Scope,
    parameters: ParametersHolder
) = ScheduleViewModel(
    useCase = scope.get<GetUpcomingReleasesUseCase>(),
    observeSelectedPlatformsChangedUseCase = scope.get<ObserveSelectedPlatformsChangedUseCase>()
)

/**
 * Holds the Koin start context, which the notifier keeps for its lifetime as a single.
 */
private fun provideReminderNotifier(
    scope: Scope,
    parameters: ParametersHolder
) = ReminderNotifier(context = scope.androidContext())

private fun provideGetRemindersUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetRemindersUseCase(scope.get<RemindersLocalRepository>())

/**
 * The chain runs RemindersViewModel to GetRemindersUseCase to the shared RemindersLocalRepository
 * to GamesDb.
 */
private fun provideReminderViewModel(
    scope: Scope,
    parameters: ParametersHolder
) = RemindersViewModel(scope.get<GetRemindersUseCase>())

/**
 * Has no dependencies, so nothing from the graph reaches the adapter through its constructor.
 */
private fun provideReminderAdapter(scope: Scope, parameters: ParametersHolder) = ReminderAdapter()

/**
 * Registered as CoroutineDispatcherProvider so GameRepositoryImpl can be given this interface type.
 */
private fun provideCoroutineDispatcherProvider(
    scope: Scope,
    parameters: ParametersHolder
) = DefaultCoroutineDispatcherProvider() as CoroutineDispatcherProvider

private fun provideGetGameUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetGameUseCase(gameRemoteRepository = scope.get<GameRepository>())

/**
 * Bound to the EventRepository interface. GetEventUseCase and the event list depend on this single
 * instance.
 */
private fun provideEventRepository(
    scope: Scope,
    parameters: ParametersHolder
) = EventRepositoryImpl(
    api = scope.get<NerfApi>()
) as EventRepository

/**
 * The launcher is built with the Koin start context and exposed only as UrlHandler.
 */
private fun provideUrlHandler(scope: Scope, parameters: ParametersHolder) = UrlLauncher(context = scope.androidContext()) as UrlHandler

/**
 * A single over NerfApi, shared by every SyncRemindersWithReleaseDatesUseCase this module builds.
 */
private fun provideReleaseDateFetcher(scope: Scope, parameters: ParametersHolder) =
    ReleaseDateFetcher(api = scope.get<NerfApi>())

/**
 * The parameter named releaseDatesRemoteRepository receives ReleaseDateFetcher; both dependencies
 * are singles, so each new use case shares them.
 */
private fun provideSyncRemindersWithReleaseDatesUseCase(scope: Scope, parameters: ParametersHolder) =
    SyncRemindersWithReleaseDatesUseCase(
        releaseDatesRemoteRepository = scope.get<ReleaseDateFetcher>(),
        remindersRepository = scope.get<RemindersLocalRepository>()
    )

/**
 * Reads through the same RemindersLocalRepository that RestoreFromBackupViewModel receives, so
 * backup and restore address one data set.
 */
private fun provideBackupRemindersUseCase(scope: Scope, parameters: ParametersHolder) =
    BackupRemindersUseCase(
        localRepository = scope.get<RemindersLocalRepository>()
    )

/**
 * A factory over the single EventRepository, so every GetEventUseCase talks to one repository
 * instance.
 */
private fun provideGetEventUseCase(
    scope: Scope,
    parameters: ParametersHolder
) = GetEventUseCase(scope.get<EventRepository>())

/**
 * get<Context>() returns the Context registered at Koin start; getDefaultSharedPreferences opens
 * the default preferences file for that context's package, the one androidx preference screens use
 * unless told otherwise.
 */
private fun provideSharedPreferences(
    scope: Scope,
    parameters: ParametersHolder
): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
    scope.get<Context>()
)
