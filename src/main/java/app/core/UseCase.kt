package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

abstract class UseCase<PARAMS, RESULTDATA> : CoroutineScope {
    /**
     * Final, so every subclass launches on Dispatchers.Default.
     */
    final override val coroutineContext: CoroutineContext = Dispatchers.Default
}
