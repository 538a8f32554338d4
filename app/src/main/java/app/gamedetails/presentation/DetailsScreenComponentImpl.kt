/*
 * Presents one game's details screen by turning a game id into a StateFlow of loading, error or
 * success states. The state combines a details load with a live stream of that game's reminders,
 * and both are keyed by a replaying flow of the id. User actions read the latest state snapshot. A
 * gallery click opens a video link or forwards the screenshot list, and a reminder toggle writes
 * to the local repository on Dispatchers.Default. The add-reminders bottom sheet is a child slot,
 * and refresh re-emits the id to rerun both pipelines.
 */
package app.gamedetails.presentation

import app.browser.UrlHandler
import app.core.asStateFlowWithLifecycle
import app.core.lifecycleScope
import app.core.time.AppClock
import ui.UiState
import app.game.model.GameDetails
import app.gamedetails.presentation.DetailsScreenComponent.DetailsScreenState
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import game.details.GetGameUseCase
import gamedetails.presentation.model.UiGalleryEntry
import gamedetails.presentation.model.UiGalleryItem
import gamedetails.presentation.model.UiGameBody
import gamedetails.presentation.model.UiGameDetails
import gamedetails.presentation.model.UiReminder
import gamedetails.presentation.model.toUiReleaseDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.model.NerfGenreModel
import me.deft.nerfthis.common.ui.model.map
import me.deft.nerfthis.model.Image
import me.deft.nerfthis.model.ReleaseDate
import reminder.ui.RemindersLocalRepository
import java.util.Date

/**
 * gameId is fixed for the component's life, and refresh can only reload this same id.
 */
class DetailsScreenComponentImpl(
    componentContext: ComponentContext,
    private val gameId: Long,
    getGameUseCase: GetGameUseCase,
    private val remindersLocalRepository: RemindersLocalRepository,
    private val onGalleryItemClick: (selectedIndex: Int, gameName: String, images: List<UiGalleryItem>) -> Unit,
    private val urlOpener: UrlHandler,
) :
    ComponentContext by componentContext,
    DetailsScreenComponent {
    /**
     * One scope serves both stateIn and the reminder writes launched in onReminderSet.
     */
    private val coroutineScope = lifecycleScope()
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never suspends and succeeds. Each collector, which
     * here means both the details and reminders pipelines, first receives the latest id.
     */
    private val gameIdState = MutableSharedFlow<Long>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST).apply { tryEmit(gameId) }

    /**
     * Only one AddRemindersConfig exists, so the slot is either empty or shows the single bottom
     * sheet.
     */
    private val slotNavigator = SlotNavigation<DetailsScreenComponent.AddRemindersConfig>()
    /**
     * With serializer = null, the slot's configuration is not saved, and handleBackButton lets
     * back dismiss an open sheet.
     */
    override val addRemindersSlot = childSlot(
        source = slotNavigator,
        serializer = null,
        handleBackButton = true,
        childFactory = { config, childContext ->
            createAddRemindersComponent(config = config, componentContext = childContext)
        },
    ).asStateFlowWithLifecycle(lifecycle)

    /**
     * Lazily starts the pipeline on the first collector and keeps it running while the scope
     * lives. Until the first result, state.value is LoadingState, and the click handlers below
     * then return early.
     */
    override val state: StateFlow<DetailsScreenState> = gameDetailsStateFlow(
        getGameUseCase = getGameUseCase,
        remindersRepository = remindersLocalRepository,
    )
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.Lazily,
            initialValue = DetailsScreenState.LoadingState,
        )

    /**
     * The index refers to galleryItems, which lists videos first and then screenshots. An
     * out-of-range index or a non-success state makes the click a no-op.
     */
    override fun onGalleryPreviewClick(index: Int) {
        val currentState = state.value as? DetailsScreenState.SuccessState ?: return
        val galleryItem = currentState.data.bodyState.galleryItems.getOrNull(index) ?: return
        when (galleryItem) {
            is UiGalleryEntry.Video -> urlOpener.openUrl(galleryItem.watchUrl)
            is UiGalleryEntry.Screenshot -> {
                // The preview index counts videos first, then screenshots, so it has to be converted.
                // With 2 videos and 3 screenshots, preview 3 is the second screenshot and gives
                // indexInImages 1.
                val indexInImages = currentState.data.bodyState.galleryImageItems.indexOf(galleryItem)
                onGalleryItemClick(
                    indexInImages,
                    currentState.data.gameName,
                    currentState.data.bodyState.galleryImageItems.map { gameImage -> UiGalleryItem(gameImage.url) },
                )
            }

        }
    }

    override fun onAddReminderClick() {
        slotNavigator.activate(DetailsScreenComponent.AddRemindersConfig)
    }

    /**
     * The snapshot is read before launching, so the game id and name come from the loaded details
     * rather than the constructor argument. Outside SuccessState, the toggle is silently dropped.
     */
    override fun onReminderSet(reminder: UiReminder, set: Boolean) {
        val currentState = state.value as? DetailsScreenState.SuccessState ?: return
        coroutineScope.launch {
            withContext(Dispatchers.Default) {
                val gameId = currentState.data.gameId
                if (set) {
                    // Builds the stored ReleaseDate from the reminder's platform, category and
                    // date, with a cover Image owned by the game.
                    remindersLocalRepository.setGameReminder(
                        releaseDate = ReleaseDate(
                            platform = reminder.releaseDate.platform.platform,
                            category = reminder.releaseDate.category,
                            gameId = gameId,
                            dateMilliseconds = reminder.releaseDate.dateMillis,
                        ),
                        name = currentState.data.gameName,
                        cover = Image(
                            url = currentState.data.coverUrl,
                            ownerId = gameId,
                        ),
                    )
                } else {
                    // Removal is keyed by game id and platform.
                    remindersLocalRepository.removeReminder(
                        gameId = gameId,
                        platform = reminder.releaseDate.platform.platform,
                        date = 0,
                    )
                }
            }
        }
    }

    override fun refresh() {
        // Emits the id the component was created with again, so both the details and the reminders
        // flows, which derive from this value, load once more.
        gameIdState.tryEmit(gameId)
    }

    private fun createAddRemindersComponent(
        config: DetailsScreenComponent.AddRemindersConfig,
        componentContext: ComponentContext,
    ): AddRemindersBottomSheetComponent {
        // The sheet gets the reminders as they are when it is created, or an empty list if the
        // details have not loaded yet.
        val reminders = (state.value as? DetailsScreenState.SuccessState)?.data?.bodyState?.reminders ?: emptyList()
        return AddRemindersBottomSheetComponent(
            componentContext = componentContext,
            reminders = reminders,
            onDismiss = {
                slotNavigator.dismiss()
            },
            onReminderSet = ::onReminderSet,
        )
    }

    private fun gameDetailsStateFlow(
        getGameUseCase: GetGameUseCase,
        remindersRepository: RemindersLocalRepository,
    ): Flow<DetailsScreenState> {
        // The id flow does not filter repeats, so each emission, including refresh's identical id,
        // calls execute again.
        val gameFlow = gameIdState
            .map<Long, UiState<GameDetails>> { id ->
                // A failed load becomes UiState.Error, so combine maps it to ErrorState instead of
                // the exception reaching stateIn, and a later id still loads.
                runCatching { UiState.Success(getGameUseCase.execute(id)) }.getOrElse { UiState.Error(it) }
            }
            .flowOn(Dispatchers.Default)

        // flatMapLatest cancels the previous reminders observation when an id arrives, so each
        // refresh resubscribes.
        val remindersFlow =
            gameIdState
                .flatMapLatest { gameId -> remindersRepository.observeGameReminders(gameId) }
                .flowOn(Dispatchers.Default)

        // combine emits only after both flows have produced a value. After that, every reminders
        // change rebuilds the whole UI model without reloading the details. The trailing catch
        // turns an exception from this chain into one final ErrorState and completes the flow, so
        // state then stays ErrorState. A failed details load is different, because it is handled
        // per id in gameFlow.
        return combine(gameFlow, remindersFlow, ::Pair)
            .map { (uiState, reminders) ->
                when (uiState) {
                    is UiState.Error -> {
                        // The throwable is dropped, and the screen only learns that loading
                        // failed.
                        DetailsScreenState.ErrorState
                    }

                    UiState.Loading -> {
                        DetailsScreenState.LoadingState
                    }

                    is UiState.Success -> {
                        val gameDetails = uiState.data
                        // A reminder counts as active when its notify date is now or later.
                        val hasActiveReminder = reminders.any { it.notifyDate >= Date() }
                        val possibleToSetReminder = gameDetails.releaseDates.any { releaseDate ->
                            val isDateInTheFuture = !(releaseDate.category != DateCategory.TBD && releaseDate.dateMilliseconds <= AppClock.nowMillis())
                            isDateInTheFuture
                        }
                        // This is a direct repository call inside map. distinctBy counts games
                        // rather than reminders, so reminders for games 1, 1 and 2 give 2.
                        val notShownReminders = remindersRepository.getNotShownReminders(Date())
                        val notShownGames = notShownReminders.distinctBy { it.gameId }.size

                        val pastGamesCountToShowReminderButton = Int.MAX_VALUE

                        val reminderRequiresPremium =
                            !hasActiveReminder && notShownGames >= pastGamesCountToShowReminderButton

                        // A reminder is marked set when any observed reminder has the same
                        // platform id, whatever its date. Release dates whose toUiReleaseDate is
                        // null are left out of the reminders. enabled applies the same future-date
                        // rule as possibleToSetReminder. Videos become watch and thumbnail links
                        // built from their slug and are placed before the screenshots, which is
                        // the order onGalleryPreviewClick relies on.
                        UiGameDetails(
                            gameId = gameDetails.id,
                            gameName = gameDetails.name,
                            coverUrl = gameDetails.cover?.p1080p ?: "",
                            genres = gameDetails.genres.map(NerfGenreModel::name),
                            platforms = gameDetails.platforms.map { it.map() },
                            bodyState = UiGameBody(
                                summary = gameDetails.summary,
                                plot = gameDetails.storyline,
                                platforms = gameDetails.platforms.map { it.map().name },
                                releaseDates = gameDetails.releaseDates.map(ReleaseDate::toUiReleaseDate),
                                reminders = gameDetails.releaseDates.mapNotNull { releaseDate ->
                                    UiReminder(
                                        set = reminders.map { it.platform.id }
                                            .contains(releaseDate.platform.id),
                                        releaseDate = releaseDate.toUiReleaseDate() ?: return@mapNotNull null,
                                        enabled = releaseDate.category == DateCategory.TBD || releaseDate.dateMilliseconds > AppClock.nowMillis(),
                                    )
                                },
                                galleryItems = gameDetails.videos.map { video ->
                                    UiGalleryEntry.Video(
                                        watchUrl = "https://www.youtube.com/watch?v=${video.slug}",
                                        thumbnailUrl = "https://img.youtube.com/vi/${video.slug}/0.jpg"
                                    )
                                } + gameDetails.screenshots.map { screenshot ->
                                    UiGalleryEntry.Screenshot(
                                        url = screenshot.getInSize("screenshot_big"),
                                    )
                                },
                                possibleToSetReminder = possibleToSetReminder,
                                reminderRequiresPremium = reminderRequiresPremium,
                                hasActiveReminder = hasActiveReminder,
                            ),
                        ).let(DetailsScreenState::SuccessState)
                    }
                }
            }
            .catch { emit(DetailsScreenState.ErrorState) }
            .flowOn(Dispatchers.Default)
    }
}
