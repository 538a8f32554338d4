/*
 * Runs as a periodic WorkManager job that first refreshes the prefetched release dates. Then, but
 * only within display hours, it syncs reminders with release dates and, if notifications are
 * enabled, shows one release-date-changed notification per game. schedule enqueues the job under a
 * unique name with a connected-network constraint. Sync failures are only logged, and doWork
 * returns success on each path it returns from.
 */
package me.deft.nerfthis.workmanager

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.core.Failure
import app.releases.RELEASE_DATES_UPDATE_INTERVAL_MILLIS
import app.reminders.ReminderNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.data.SettingsRepository
import me.deft.nerfthis.model.ReleaseDate
import me.deft.nerfthis.reminder.Reminder
import prefetch.ReleaseDatesPrefetcher
import ui.isWithinDisplayHours
import java.util.Date
import java.util.concurrent.TimeUnit

class RemindersUpdaterWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val syncRemindersWithReleaseDatesUseCase: SyncRemindersWithReleaseDatesUseCase,
    private val reminderNotifier: ReminderNotifier,
    private val settingsRepository: SettingsRepository
) : CoroutineWorker(context, workerParameters) {

    /**
     * The refresh runs before the display-hours check, so the prefetch still happens when the sync
     * is skipped outside those hours.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        Log.d(getTag(), "Start updating reminders from worker")

        ReleaseDatesPrefetcher.refresh()

        val systemDate = Date()
        if (!systemDate.isWithinDisplayHours()) {
            return@withContext Result.success()
        }

        val updateRemindersResult = syncRemindersWithReleaseDatesUseCase.invoke(Unit)

        // fold takes the success handler first, which gets the changed reminder and release date
        // pairs, and the Failure handler second.
        updateRemindersResult.fold(
            ::onSuccessfulReleaseDatesUpdate,
            ::onFailedReleaseDatesUpdate
        )

        Result.success()
    }

    private fun onFailedReleaseDatesUpdate(updateError: Failure) {
        Log.d(TAG, "Failed to update reminders: ${updateError.message}")
    }

    private fun onSuccessfulReleaseDatesUpdate(updatedReleaseDates: List<Pair<Reminder, ReleaseDate>>) {
        // The sync happens even with release-date notifications disabled; only they are suppressed.
        if (settingsRepository.isReleaseDateNotificationsEnabled()) {
            notifyForUniqueGames(updatedReleaseDates)
        }
        Log.d(TAG, "Successfully updated reminders")
    }

    // Only the first updated release date of each game gets a notification.
    private fun notifyForUniqueGames(updatedReleaseDates: List<Pair<Reminder, ReleaseDate>>) {
        val usedGamesIds = HashSet<Long>()
        // HashSet.add returns false for an id already seen. For game ids 5, 7, 5, the filter keeps
        // the first two pairs in list order.
        val updatedGames = updatedReleaseDates.filter { usedGamesIds.add(it.first.gameId) }

        reminderNotifier.showReleaseDateChangedNotifications(updatedGames)
    }

    companion object {
        private val TAG = RemindersUpdaterWorker::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        fun schedule(context: Context) {
            Log.i(getTag(), "Started periodic request for updating release dates with $RELEASE_DATES_UPDATE_INTERVAL_MILLIS interval")

            val workRequest =
                PeriodicWorkRequest.Builder(
                    RemindersUpdaterWorker::class.java,
                    RELEASE_DATES_UPDATE_INTERVAL_MILLIS, TimeUnit.MILLISECONDS
                )
                    .setConstraints(
                        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                    )
                    .build()

            // REPLACE cancels any enqueued work with this unique name, so calling schedule again
            // restarts the period instead of adding a second job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                RemindersUpdaterWorker::class.java.simpleName,
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
