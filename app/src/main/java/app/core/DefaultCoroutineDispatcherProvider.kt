/*
 * Supplies Dispatchers.Default, the shared pool for CPU-bound work, as the dispatcher.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultCoroutineDispatcherProvider : CoroutineDispatcherProvider {
    override fun getDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}
