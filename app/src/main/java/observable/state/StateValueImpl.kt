/*
 * Keeps a lock-guarded value and an observer map that is replaced rather than mutated, so
 * callbacks run outside the lock on a snapshot. setValue stores the value and starts dispatch only
 * if none is running, while a concurrent setter just updates the value. New subscribers get the
 * current value repeatedly until it stops changing, then become active.
 */
package observable.state

import util.Disposable
import util.ObjectLock

internal class StateValueImpl<T : Any>(initialValue: T) : MutableStateValue<T>() {
    private val lock = ObjectLock()
    private var value: T = initialValue
    /**
     * False marks an observer still catching up in addObserver, and dispatch skips it.
     */
    private var observers: Map<(T) -> Unit, Boolean> = mapOf()
    private var updating: Boolean = false

    // Notifies active observers until no newer value was set meanwhile.
    private fun dispatch() {
        while (true)
        {
            val (currentValue, currentObservers) = synchronized(lock) { value to observers }
            for ((cb, isActiveObserver) in currentObservers) if (isActiveObserver) cb(currentValue)
            // The identity check means a value set during the callbacks sends the loop round again
            // with that newer value.
            synchronized(lock) { if (currentValue === value) { updating = false; return } }
        }
    }

    private fun addObserver(callback: (T) -> Unit) {
        synchronized(lock) {
            if (observers.containsKey(callback)) { return }
            observers = observers + (callback to false)
        }

        while (true) {
            val currentValue: T = synchronized(lock) { value }
            callback(currentValue)
            synchronized(lock) {
                // If the observer was removed during its callback, stop without reactivating it.
                if (!observers.containsKey(callback)) { return }
                if (currentValue === value) {
                    observers = observers + (callback to true)
                    return
                }
            }
        }
    }

    private fun removeObserver(listener: (T) -> Unit) {
        synchronized(lock) {
            observers = observers.filterNot { it.key == listener }
        }
    }

    override fun getValue(): T {
        synchronized(lock) { return value }
    }

    override fun subscribe(observer: (T) -> Unit): Disposable {
        addObserver(observer)
        return Disposable { removeObserver(observer) }
    }

    override fun setValue(value: T) {
        synchronized(lock) {
            this.value = value
            // The running dispatch will pick up this value, so return without notifying.
            if (updating) return
            updating = true
        }

        dispatch()
    }
}
