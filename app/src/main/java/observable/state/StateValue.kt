/*
 * A readable value whose changes reach observers until the returned Disposable is disposed.
 */
package observable.state

import util.Disposable

abstract class StateValue<T> {
    abstract fun getValue(): T
    abstract fun subscribe(observer: (T) -> Unit): Disposable
}
