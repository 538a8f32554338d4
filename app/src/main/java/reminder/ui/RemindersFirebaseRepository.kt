/*
 * Backs up and restores one user's reminders in Firestore. Reminders go into the userId document
 * of "backups", one field per Reminder.key, and the last sync time goes into the userId document
 * of "backups-ts". The constructor turns on local persistence for the shared instance before any
 * request this class makes. Each call switches to Dispatchers.IO.
 */
package reminder.ui

import app.core.awaitTask
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.firestoreSettings
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.deft.nerfthis.reminder.Reminder

class RemindersFirebaseRepository(private val userId: String) {
    private val firestore: FirebaseFirestore

    init {
        firestore = FirebaseFirestore.getInstance();
        firestore.firestoreSettings = firestoreSettings { enablePersistence(this) };
    }

    private fun enablePersistence(builder: FirebaseFirestoreSettings.Builder) {
        builder.setPersistenceEnabled(true)
    }

    /**
     * backup reminders to firestore
     */
    suspend fun backupReminders(reminders: List<Reminder>): Task<Transaction> = withContext(Dispatchers.IO) {
        // Returns the transaction Task without awaiting it, so the caller must await it to see the
        // outcome.
        return@withContext firestore.runTransaction { transaction: Transaction ->
            transaction.delete(firestore.collection("backups").document(userId))
            // set replaces the whole document, so keys not in the list are dropped; among
            // reminders with the same key, the last one wins.
            transaction.set(firestore.collection("backups").document(userId), reminders.associateBy({ it.key() }))
            transaction.set(
                firestore.collection("backups-ts").document(userId),
                mapOf("last_reminders_sync_ts" to System.currentTimeMillis())
            )
        }
    }

    /**
     * pull backed up reminders from firestore
     */
    suspend fun getBackedUpReminders(): List<Reminder> = withContext(Dispatchers.IO) {

        // A missing document or missing data gives an empty list.
        val backup = awaitTask<DocumentSnapshot>(firestore.collection("backups").document(userId).get())?.data
        val backedUpReminders: List<Reminder?> = backup?.map{
            // Values that are not maps are skipped, not treated as errors.
            val fields: Map<String, *>? = it.value as? Map<String, *>
            if (fields != null) {
                Reminder(fields)
            } else {
                null
            }
        } ?: listOf()
        return@withContext backedUpReminders.filterNotNull()
    }

    /**
     * backup timestamp from last firestore sync
     */
    suspend fun getBackupSyncTs(): Date = withContext(Dispatchers.IO) {
        val syncTs: Long? = try {
            val result = awaitTask<DocumentSnapshot>(
                firestore.collection("backups-ts").document(userId).get()
            )
            // A missing document or field yields null, which becomes epoch below.
            result?.getLong("last_reminders_sync_ts")
        } catch (ex: NumberFormatException) {
            return@withContext Date(0)
        }
        // Date(0), the epoch, stands for "never synced".
        return@withContext Date(syncTs?:0)
    }
}
