package coroutines

import coroutines.dispatch.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// Fails the continuation with the exception and rethrows it to the caller.
private fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Intercepts this continuation and resumes it with [Unit] through its dispatcher.
 * A failure while doing so is reported to [fatalCompletion] and rethrown.
 */
public fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) {

    try {
        intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The completion learns of the failure before the exception reaches the caller.
        fatalCompletion.resumeWithException(e)
    }
}

/**
 * Creates a coroutine from this block for [receiver] with the given [completion]
 * and starts it through the dispatcher of the intercepted continuation.
 * A failure while starting is reported to [completion] and rethrown.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    try {
        // The coroutine is created without interception and then intercepted, so its first step
        // goes through the context's interceptor.
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // This covers failures during creation, interception and resumption, and the exception
        // still reaches the caller.
        completion.resumeWithException(e)
    }
}
