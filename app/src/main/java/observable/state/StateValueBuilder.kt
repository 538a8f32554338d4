/*
 * Creates a mutable observable value that starts at the given non-null value.
 */
package observable.state

public fun <T : Any> create(initialValue: T): MutableStateValue<T> = StateValueImpl<T>(initialValue)
