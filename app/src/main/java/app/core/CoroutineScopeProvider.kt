package app.core

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Returns a dispatcher, not a scope. Implementations choose where work runs.
 */
interface CoroutineScopeProvider {
    fun getScope(): CoroutineDispatcher
}
