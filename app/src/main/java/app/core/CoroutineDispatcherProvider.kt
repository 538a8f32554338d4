package app.core

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the dispatcher that work runs on; implementations choose it.
 */
interface CoroutineDispatcherProvider {
    fun getDispatcher(): CoroutineDispatcher
}
