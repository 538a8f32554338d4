/*
 * Base for use cases that run their work on a background dispatcher and report a Result with a
 * Failure.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class UseCase<PARAMS, RESULTDATA> : CoroutineScope {
    /**
     * Fixed to Dispatchers.Default, so execute always moves invoke off the calling thread.
     */
    final override val coroutineContext: CoroutineContext = Dispatchers.Default

    abstract suspend operator fun invoke(params: PARAMS): Result<RESULTDATA, Failure>

    /**
     * Runs invoke in this use case's context.
     */
    suspend fun execute(params: PARAMS): Result<RESULTDATA, Failure> =
        withContext(this.coroutineContext) { invoke(params) }
}
