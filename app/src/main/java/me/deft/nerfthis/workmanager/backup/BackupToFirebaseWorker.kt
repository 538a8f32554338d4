package me.deft.nerfthis.workmanager.backup

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import backup.BackupRemindersUseCase
import java.util.concurrent.TimeUnit

/**
 * Copies the local reminders to the cloud store; signed out, the use case does nothing.
 */
class BackupToFirebaseWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val backupRemindersUseCase: BackupRemindersUseCase
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        backupRemindersUseCase.execute()
        return Result.success()
    }

    companion object {
        private val TAG = BackupToFirebaseWorker::class.java.simpleName

        /**
         * Daily while a network is connected. KEEP leaves a backup already scheduled as it is.
         */
        fun schedule(context: Context) {
            Log.i(TAG, "Scheduling reminders backup")
            val workRequest = PeriodicWorkRequest.Builder(BackupToFirebaseWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                TAG,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }
    }
}
