/*
 * Checks the backend client built by appModule against a MockWebServer. It tests the requests
 * ReleaseDateFetcher, RemoteScheduleRepository and GameRepositoryImpl send, how each answer is
 * parsed, and how HTTP errors, dropped connections and unparseable bodies become Failure values.
 * Each test queues its answers with answer before making the call, then reads the request back
 * with takeRequest. setUp starts the server and sets nerfthis.api.url before NerfApi is first
 * resolved, and tearDown closes this Koin instance, so the next test builds a fresh NerfApi that
 * reads the new url.
 */
package network

import app.components.appModule
import app.core.DefaultCoroutineDispatcherProvider
import app.core.Failure
import app.core.NerfApi
import app.core.Result
import app.game.model.Platform
import app.releases.ReleaseDateFetcher
import app.schedule.RemoteScheduleRepository
import game.details.GetGameUseCase
import game.repository.GameRepositoryImpl
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.common.PlatformType
import me.deft.nerfthis.common.Region
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.dsl.koinApplication

/**
 * Backend calls through the real fetcher and repositories and the NerfApi that AppModule builds,
 * pointed at MockWebServer by the nerfthis.api.url property.
 */
class ApiResultTest {
    private val server = MockWebServer()
    /**
     * Built with koinApplication and never started globally, so closing this instance is enough to
     * discard it.
     */
    private val koin = koinApplication { modules(appModule) }.koin
    private lateinit var api: NerfApi

    @Before
    fun setUp() {
        server.start()
        System.setProperty("nerfthis.api.url", server.url("/").toString())
        // Resolved only after the property is set, so the client targets this server.
        api = koin.get<NerfApi>()
    }

    @After
    fun tearDown() {
        System.clearProperty("nerfthis.api.url")
        // Drops the module's singles, so the next test's NerfApi reads the property again.
        koin.close()
        server.shutdown()
    }

    private fun answer(json: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(json))

    /**
     * The first record gives category and platform as strings and the second gives them as
     * numbers, so parsing must accept both forms. game_id must map to the model's gameId.
     */
    private val releaseDatesJson = """[
        {"game_id": 12, "category": "7", "platform": "167", "date": 1, "dateSeconds": 1,
         "dateMillis": 1000, "region": "JAPAN"},
        {"game_id": 345, "category": 0, "platform": 6, "date": 2, "dateSeconds": 2,
         "dateMillis": 2000, "region": "WORLDWIDE"}
    ]"""

    @Test
    fun `release dates are posted as one id list and parsed by serialized names`() {
        answer(releaseDatesJson)

        val result = ReleaseDateFetcher(api).fetchReleaseDates(listOf(12, 345))

        val dates = (result as Result.Success).value
        assertEquals(listOf(12L, 345L), dates.map { it.gameId })
        // Category "7" parses to TBD and 0 parses to YEAR_MONTH_DAY.
        assertEquals(listOf(DateCategory.TBD, DateCategory.YEAR_MONTH_DAY), dates.map { it.category })
        assertEquals(listOf(PlatformType.PS5, PlatformType.PC), dates.map { it.platform })
        assertEquals(Region.JAPAN, dates[0].region)
        val request = server.takeRequest()
        assertEquals("POST /release_dates HTTP/1.1", request.requestLine)
        // All ids go as one form field, joined by a comma, which is URL-encoded as %2C.
        assertEquals("game_ids=12%2C345", request.body.readUtf8())
    }

    @Test
    fun `an HTTP error becomes a MessageFailure`() {
        answer("oops", code = 500)

        val result = ReleaseDateFetcher(api).fetchReleaseDates(listOf(1))

        val failure = (result as Result.FailureResult).error
        assertTrue(failure is Failure.MessageFailure)
        // The failure message carries the HTTP status code.
        assertTrue(failure.message!!.contains("500"))
    }

    @Test
    fun `a broken connection becomes a MessageFailure, a body that does not parse an UnknownFailure`() {
        // AcceptJsonInterceptor tries a second time before giving up.
        repeat(2) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        // With both attempts dropped, the failure is reported as a MessageFailure.
        val dropped = ReleaseDateFetcher(api).fetchReleaseDates(listOf(1))
        assertTrue((dropped as Result.FailureResult).error is Failure.MessageFailure)

        answer("{\"not\": \"a list\"}")
        val broken = ReleaseDateFetcher(api).fetchReleaseDates(listOf(1))
        val failure = (broken as Result.FailureResult).error
        // An object where a list is expected fails to parse, which becomes an UnknownFailure that
        // keeps the exception as its cause.
        assertTrue(failure is Failure.UnknownFailure && failure.cause != null)
    }

    @Test
    fun `schedule asks for platforms with limit and offset, and passes failures on`() {
        answer("""[{"id": 1001, "name": "Starfall", "cover": null, "platforms": ["6", "170"]}]""")
        val repository = RemoteScheduleRepository(api)

        // offset is sent as given. limit=20 also appears in the body without being passed, so it
        // comes from the repository itself.
        val games = repository.fetchGames(setOf(Platform.PcPlatform, Platform.Ps5Platform), offset = 40)

        assertEquals(listOf(1001L), (games as Result.Success).value.map { it.id })
        // Platform ids arrive as strings and are mapped to PlatformType in the order given.
        assertEquals(listOf(PlatformType.PC, PlatformType.STADIA), games.value[0].platforms)
        assertEquals("platforms=6%2C167&limit=20&offset=40", server.takeRequest().body.readUtf8())

        // An empty body with status 503 must reach the failure branch, the second lambda passed to
        // fold.
        answer("", code = 503)
        var failure: Failure? = null
        repository.fetchGames(setOf(Platform.PcPlatform)).fold({ }, { failure = it })
        assertTrue(failure is Failure.MessageFailure)
    }

    @Test
    fun `game details keep supported platforms and release dates`() = runBlocking {
        answer("""{"id": 1001, "name": "Starfall", "summary": "s", "storyline": "",
            "cover": {"url": "//img.example/t_thumb/c.jpg", "width": 90, "height": 120},
            "releaseDates": [
              {"game_id": 1001, "category": 0, "platform": 6, "date": 1, "dateSeconds": 1, "dateMillis": 1000, "region": "WORLDWIDE"},
              {"game_id": 1001, "category": 0, "platform": 170, "date": 1, "dateSeconds": 1, "dateMillis": 1000, "region": "WORLDWIDE"}],
            "platforms": [6, 170], "genres": [{"id": 5, "name": "Shooter"}],
            "screenshots": [], "videos": [{"name": "Trailer", "slug": "abc"}]}""")

        // Goes through the real use case and repository, so the mapping of details to the domain
        // model is checked end to end.
        val details = GetGameUseCase(GameRepositoryImpl(api, DefaultCoroutineDispatcherProvider())).execute(1001)

        assertEquals("Starfall", details.name)
        // The platform 170 entry is dropped both from platforms and from the release dates,
        // leaving only the PC entries.
        assertEquals(listOf(Platform.PcPlatform), details.platforms)
        assertEquals(listOf(Platform.PcPlatform), details.releaseDates.map { it.platform })
        // The protocol-relative cover url gains https, and its t_thumb size segment becomes
        // t_cover_big. The cover's ownerId is set to the game's id.
        assertEquals("https://img.example/t_cover_big/c.jpg", details.cover?.coverBig)
        assertEquals(1001L, details.cover?.ownerId)
        assertEquals(listOf("abc"), details.videos.map { it.slug })
        // The details request posts the single game_id as a form field.
        assertEquals("game_id=1001", server.takeRequest().body.readUtf8())
    }
}
