package app.core

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Throws(FirebaseFirestoreException::class)
suspend fun <T> awaitTask(task: Task<T>): T {
    // Suspends until the listener fires. The task must eventually complete, or the caller stays
    // suspended.
    return suspendCoroutine {
        task.addOnCompleteListener { t: Task<T> ->
            if (t.isSuccessful) {
                it.resume(t.result)
            } else {
                // Failure resumes with the task's own exception, so callers can catch its type.
                it.resumeWithException(t.exception ?: Throwable())
            }
        }
    }
}
