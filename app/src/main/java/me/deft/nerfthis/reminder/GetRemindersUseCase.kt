package me.deft.nerfthis.reminder

import java.util.Date
import app.core.Failure
import app.core.Result
import app.core.UseCase
import reminder.ui.RemindersLocalRepository

class GetRemindersUseCase(private val repository: RemindersLocalRepository) : UseCase<Date, List<Reminder>>() {

    override suspend fun invoke(params: Date): Result<List<Reminder>, Failure> {
        // Any error while loading yields an empty list rather than a failure
        return try {
            // Drop duplicates of the same game, date category and notification time
            val unique = repository.getReminders(params)
                    .sortedWith(Reminder.ReminderComparator())
                    .distinctBy { "${it.gameId}_${it.dateCategory.code}_${it.notifyDate.time}" }
            Result.Success(unique)
        } catch (e: Throwable) {
            Result.Success(emptyList())
        }
    }

}
