/*
 * Retrofit service for the game and event backend, where every endpoint is a POST with
 * form-encoded fields. Searching, game details and events are suspend calls, while upcoming games
 * and release dates return a Call for the caller to execute or enqueue.
 */
package app.core

import me.deft.nerfthis.common.model.NerfBriefGameModel
import me.deft.nerfthis.common.model.NerfEventDetails
import me.deft.nerfthis.common.model.NerfEventInfo
import me.deft.nerfthis.common.model.NerfGameModel
import me.deft.nerfthis.common.model.NerfReleaseDateModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NerfApi {
    @FormUrlEncoded
    @POST("/search")
    suspend fun searchGames(@Field("q") query: String): List<NerfBriefGameModel>

    @FormUrlEncoded
    @POST("/game")
    suspend fun getGame(@Field("game_id") gameId: Long): NerfGameModel

    /**
     * Paged by limit and offset; for example, limit 20 with offset 40 asks for the third page of
     * twenty. Platforms are sent as one string field.
     */
    @FormUrlEncoded
    @POST("/upcoming")
    fun getUpcomingGames(
            @Field("platforms") platforms: String,
            @Field("limit") limit: Int,
            @Field("offset") offset: Int
    ): Call<List<NerfBriefGameModel>>

    /**
     * All ids go in one string field rather than as repeated fields.
     */
    @FormUrlEncoded
    @POST("/release_dates")
    fun getReleaseDates(@Field("game_ids") gameIds: String): Call<List<NerfReleaseDateModel>>

    /**
     * Paged by page number instead of offset, with upcoming choosing which events are listed.
     */
    @FormUrlEncoded
    @POST("/v2/events/")
    suspend fun getUpcomingEvents(@Field("upcoming") upcoming: Boolean,
                                  @Field("page") page: Int): List<NerfEventInfo>

    @FormUrlEncoded
    @POST("/v2/event/")
    suspend fun getEventDetails(@Field("id") eventId: Long): NerfEventDetails
}
