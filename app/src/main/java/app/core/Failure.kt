/*
 * Sealed set of error kinds carried as Result failures and through authErrorLive, each with an
 * optional message.
 */
package app.core

sealed class Failure(val message: String? = null) {
    class MessageFailure(message: String) : Failure(message)

    class UnknownFailure(val cause: Throwable? = null) : Failure() {
        fun getCode(): Int {
            throw NullPointerException()
        }
    }

    class AuthError : Failure("Auth _error")
}
