package util

/**
 * Ends a subscription.
 */
fun interface Disposable {
    fun dispose()
}
