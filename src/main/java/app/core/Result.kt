package app.core

sealed class Result<out R, out F> {
    @Suppress("UNCHECKED_CAST")
    fun fold(onSuccess: ((R) -> Unit), onError: (F) -> Unit) {
        when (this) {
            is SuccessfulResult<*> -> onSuccess(this.result as R)
            is FailureResult<*> -> onError(this.error as F)
        }
    }

    data class SuccessfulResult<out R>(val result: R) : Result<R, Nothing>()

    /**
     * Only Failure subtypes can be the error side.
     */
    data class FailureResult<out F : Failure>(val error: F) : Result<Nothing, F>()
}
