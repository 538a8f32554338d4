/*
 * Adds a setter to the observable value contract so holders can replace it.
 */
package observable.state

abstract class MutableStateValue<T> : StateValue<T>() {
    abstract fun setValue(value: T)
}
