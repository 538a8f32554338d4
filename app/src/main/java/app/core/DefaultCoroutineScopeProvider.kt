package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultCoroutineScopeProvider : CoroutineScopeProvider {
    /**
     * Default dispatcher, meant for CPU-bound work off the main thread.
     */
    override fun getScope(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}
