/*
 * Calls NerfApi's search and wraps the list it returns in Result.Success. I/O and HTTP exceptions
 * become a MessageFailure result, and any other exception propagates.
 */
package app.account.service

import app.core.Failure
import app.core.NerfApi
import app.core.Result
import me.deft.nerfthis.common.model.NerfBriefGameModel
import retrofit2.HttpException
import java.io.IOException

class SearchServiceImpl(private val nerfApi: NerfApi) : SearchService {

    /**
     * A network error or an HTTP error status becomes a MessageFailure.
     */
    override suspend fun searchGames(query: String): Result<List<NerfBriefGameModel>, Failure> =
        try {
            Result.Success(nerfApi.searchGames(query))
        } catch (e: IOException) {
            // Some IOExceptions have a null message, so the exception's string form is used in its
            // place.
            Result.FailureResult(Failure.MessageFailure(e.message ?: e.toString()))
        } catch (e: HttpException) {
            Result.FailureResult(Failure.MessageFailure(e.message()))
        }
}
