/*
 * Runs a suspend block on the caller's thread without dispatching and turns an outcome that is
 * ready at once into a completion call, a return value or a throw. startUndispatched sets the
 * context's thread state for the first run and restores it even on failure; the other two pass the
 * immediate outcome through tryResume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import coroutines.dispatch.CancellableContinuation
import coroutines.dispatch.restoreThreadContext
import coroutines.dispatch.updateThreadContext
import coroutines.state.CompletedExceptionally
import coroutines.state.RESUME_TOKEN
import coroutines.state.successfulResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed

import kotlinx.coroutines.TimeoutCancellationException

public fun <R, T> (suspend R.() -> T).startUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    // Any throw during the first run fails the completion and returns, so nothing reaches the
    // caller.
    val value = try {
        val context = actualCompletion.context
        val threadState = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, threadState)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later, so nothing is delivered here.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

public fun <T, R> CancellableContinuation<T>.undispatchedResult(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A thrown exception is wrapped so it passes through tryResume like a value.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = tryResume(result)
    if (state === RESUME_TOKEN) return COROUTINE_SUSPENDED

    // The state from tryResume, not the raw block result, decides between throwing its cause and
    // returning.
    return if (state is CompletedExceptionally) throw state.cause
    else state.successfulResult()
}

internal fun <T, R> CancellableContinuation<T>.undispatchedResultWithTimeout(
    receiver: R,
    block: suspend R.() -> T,
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = tryResume(result)
    if (state === RESUME_TOKEN) return COROUTINE_SUSPENDED

    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout of this very coroutine lets the block's own result through.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this)
            throw cause

        // After its own timeout, a failed block rethrows its own cause instead of the timeout;
        // otherwise its value is returned.
        if (result is CompletedExceptionally)
            throw result.cause

        return result
    }

    return state.successfulResult()
}
