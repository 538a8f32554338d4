package network

import app.core.Failure
import app.core.NerfApi
import app.core.Result
import java.io.IOException
import retrofit2.Call

/**
 * Runs a blocking Retrofit call and turns its outcome into a Result: a successful response with a
 * body is a Success, an HTTP error or a network error a MessageFailure, anything else (for example
 * a body that does not parse) an UnknownFailure.
 */
abstract class BaseApiFetcher(protected val nerfApi: NerfApi) {

    protected fun <T> request(call: () -> Call<T>): Result<T, Failure> =
        try {
            val response = call().execute()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.Success(body)
            } else {
                Result.FailureResult(Failure.MessageFailure("HTTP ${response.code()} ${response.message()}"))
            }
        } catch (e: IOException) {
            Result.FailureResult(Failure.MessageFailure(e.message ?: e.toString()))
        } catch (e: RuntimeException) {
            Result.FailureResult(Failure.UnknownFailure(e))
        }
}
