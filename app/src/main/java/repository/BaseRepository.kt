package repository

import app.core.Failure
import app.core.NerfApi
import app.core.Result
import network.BaseApiFetcher
import retrofit2.Call

/**
 * The repositories' name for BaseApiFetcher: execute { } is its request { }.
 */
abstract class BaseRepository(protected val api: NerfApi) : BaseApiFetcher(api) {

    protected fun <T> execute(call: () -> Call<T>): Result<T, Failure> = request(call)
}
