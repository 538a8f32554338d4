/*
 * Holds either a success value or a Failure error, and fold runs exactly one of two handlers,
 * chosen by which subclass the instance is.
 */
package app.core

sealed class Result<out R, out F> {
    @Suppress("UNCHECKED_CAST")
    fun fold(onSuccess: ((R) -> Unit), onFailure: (F) -> Unit) {
        when (this) {
            is Success<*> -> onSuccess(this.value as R)
            is FailureResult<*> -> onFailure(this.error as F)
        }
    }

    /**
     * Nothing on the failure side lets a Success stand in for any Result with a matching success
     * type.
     */
    data class Success<out R>(val value: R) : Result<R, Nothing>()

    /**
     * Only Failure subtypes can be the error side.
     */
    data class FailureResult<out F : Failure>(val error: F) : Result<Nothing, F>()
}
