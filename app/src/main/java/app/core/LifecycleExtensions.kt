/*
 * Lifecycle-bound helpers for Decompose and Essenty types. Both return immediately and tie their
 * teardown to the lifecycle's onDestroy, or tear down at once when the lifecycle is already
 * destroyed.
 */
package app.core

import com.arkivanov.decompose.Cancellation
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Scope on the main thread that is cancelled once the lifecycle is destroyed
fun LifecycleOwner.lifecycleScope(): CoroutineScope {
    // SupervisorJob keeps one failing child from cancelling its siblings, and Main.immediate skips
    // the redispatch when the caller is already on the main thread.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    // An already destroyed lifecycle never calls onDestroy, so the scope is cancelled here
    // instead, and any launch on it does nothing.
    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        scope.cancel()
        return scope
    }

    lifecycle.subscribe(object : Lifecycle.Callbacks {
        override fun onDestroy() {
            scope.cancel()
        }
    })

    return scope
}

// Mirrors the value into a StateFlow until the lifecycle is destroyed
fun <T : Any> Value<out T>.asStateFlowWithLifecycle(lifecycle: Lifecycle): StateFlow<T> {
    // Seeded with the current value, so collectors get a value at once even if no update ever
    // arrives.
    val stateFlow = MutableStateFlow(value)

    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        return stateFlow
    }

    val cancellation: Cancellation = subscribe { value -> stateFlow.value = value }

    // The state is checked again after subscribing, so a lifecycle destroyed in the meantime does
    // not leave the subscription running.
    if (lifecycle.state == Lifecycle.State.DESTROYED) {
        cancellation.cancel()
        return stateFlow
    }

    lifecycle.subscribe(object : Lifecycle.Callbacks {
        override fun onDestroy() {
            cancellation.cancel()
        }
    })

    return stateFlow
}
