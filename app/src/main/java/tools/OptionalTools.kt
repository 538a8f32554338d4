package tools

/**
 * The optional tools App starts when prefs enable them. None are part of this build.
 */
object OptionalTools {
    fun init() {
    }
}
