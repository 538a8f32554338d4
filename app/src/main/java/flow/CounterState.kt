/*
 * A StateFlow of Int backed by a one-slot replay buffer. Reads and add share one lock, so
 * concurrent adds don't lose increments.
 */
package flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

internal class CounterState(initial: Int) : SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), StateFlow<Int> {
    init { tryEmit(initial) }
    
    override val value: Int
        get() = synchronized(this) { lastReplayedLocked }
    
    fun add(delta: Int) = synchronized(this) {
        tryEmit(lastReplayedLocked + delta)
    }
}
