/*
 * Brings stored reminders in line with server release dates. invoke loads the reminders and
 * fetches release dates for their game ids. On failure it returns the error untouched. On success
 * updateSavedReminders compares each reminder with its matching release and either updates or
 * removes it through the local repository. It returns every changed reminder paired with its new
 * release date.
 */
package me.deft.nerfthis.workmanager

import android.util.Log
import app.core.Failure
import app.core.Result
import app.core.UseCase
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.coroutineScope
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.MILLISECONDS_1_DAY
import me.deft.nerfthis.common.model.NerfReleaseDateModel
import me.deft.nerfthis.model.ReleaseDate
import me.deft.nerfthis.reminder.Reminder
import app.releases.ReleaseDateFetcher
import reminder.ui.RemindersLocalRepository
import ui.localDayStartMillis
import ui.toReleaseDate

class SyncRemindersWithReleaseDatesUseCase(
    private val releaseDatesRemoteRepository: ReleaseDateFetcher,
    private val remindersRepository: RemindersLocalRepository
) : UseCase<Unit, List<Pair<Reminder, ReleaseDate>>>() {

    override suspend operator fun invoke(params: Unit): Result<List<Pair<Reminder, ReleaseDate>>, Failure> {
        val reminders = remindersRepository.getReminders(Date())
        // Ids are made distinct so a game tracked on several platforms is requested only once.
        val results = releaseDatesRemoteRepository.fetchReleaseDates(reminders.map { it.gameId }.distinct())

        // A failed fetch returns before any reminder is changed.
        if (results is Result.FailureResult) {
            Log.d("SyncReminders", "Error syncing reminders: ${results.error.message}")
            return Result.FailureResult(results.error)
        }

        // Any result that is not a FailureResult is cast to Success here.
        val serverReleaseData = (results as Result.Success).value
        return Result.Success(updateSavedReminders(reminders, serverReleaseData))
    }

    private suspend fun updateSavedReminders(
        reminders: List<Reminder>,
        releaseDates: List<NerfReleaseDateModel>,
    ): List<Pair<Reminder, ReleaseDate>> {
        return coroutineScope {
            val updatedReminders = ArrayList<Pair<Reminder, ReleaseDate>>()
            reminders.forEach { reminder ->
                val releaseDate = releaseDates.firstOrNull {
                    // A match needs both the same game and the same platform, and the first match
                    // wins; reminders without one are left as they are and are not reported.
                    it.gameId == reminder.gameId && it.platform.id == reminder.platform.id
                }

                if (releaseDate != null) {
                    val releaseDateDay =
                        Date(releaseDate.dateMillis).localDayStartMillis()
                    // Both sides are cut to their local day start, so a release at 18:00 and a
                    // reminder at 09:00 on the same day count as equal.
                    val reminderDay = reminder.notifyDate.localDayStartMillis()

                    // A reminder changes only when the day or the date category differs.
                    if (releaseDateDay != reminderDay || releaseDate.category != reminder.dateCategory) {
                        // Cutoff is the start of today minus 24 hours, so a release on yesterday's
                        // day start is not past. With today starting at T, only days before T - one
                        // day count as past.
                        val latestOccurrenceMillis =
                            Date().localDayStartMillis() - MILLISECONDS_1_DAY
                        if (releaseDateDay < latestOccurrenceMillis) { // Release day is already in the past
                            // A past date still marked TBD is kept and updated rather than
                            // deleted.
                            if (releaseDate.category == DateCategory.TBD) {
                                updateReminder(reminder, releaseDate)
                            } else {
                                removeReminder(reminder)
                            }
                        } else {
                            Log.d(
                                RemindersUpdaterWorker.getTag(),
                                "Update reminder date for ${reminder.name} - $releaseDateDay"
                            )
                            updateReminder(reminder, releaseDate)
                        }
                        // Removed reminders are reported here too, so callers see every reminder
                        // that changed.
                        updatedReminders.add(
                            Pair(
                                reminder,
                                releaseDate.toReleaseDate(reminder.gameId)!!
                            )
                        )
                    }
                }
            }
            updatedReminders
        }
    }

    /**
     * Deletes the stored reminder for this game and platform.
     */
    suspend fun removeReminder(reminder: Reminder) {
        coroutineScope {
            remindersRepository.removeReminder(
                reminder.gameId,
                reminder.platform,
                8
            )
        }
    }

    /**
     * Replaces the stored reminder's date with the server release, converted for this game.
     */
    private suspend fun updateReminder(
        reminder: Reminder,
        updatedReleaseDate: NerfReleaseDateModel,
    ) {
        coroutineScope {
            remindersRepository.updateGameReminder(reminder, updatedReleaseDate.toReleaseDate(reminder.gameId)!!)
        }
    }
}
