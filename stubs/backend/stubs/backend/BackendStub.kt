/*
 * Stand-in for the app's HTTP backend (https://api.backend.example/), which can't be had here.
 *
 * A small HTTP server of our own (com.sun.net.httpserver, bound to 127.0.0.1) that answers the six
 * calls of app.core.NerfApi from the data file /stubs/backend/backend-data.json (a class path
 * resource), with real filtering. The answers are JSON in the shape that Retrofit's Gson converter
 * decodes into me.deft.nerfthis.common.model.* (NerfBriefGameModel, NerfGameModel,
 * NerfReleaseDateModel, NerfEventInfo, NerfEventDetails). Form bodies (URL-encoded) are read; query
 * parameters are read too, for curl.
 *
 *   POST /search         q                          games whose name holds q (any case)
 *   POST /game           game_id                    one game, 404 when unknown
 *   POST /upcoming       platforms, limit, offset   games with a release date from today (UTC) on
 *                                                   one of the platforms ("6,48,167": PlatformType
 *                                                   ids, comma-separated), earliest such date
 *                                                   first, then offset and limit
 *   POST /release_dates  game_ids                   release dates of the games ("12,345")
 *   POST /v2/events/     upcoming, page             events (upcoming=true: not yet ended), by start
 *                                                   date, EVENTS_PAGE_SIZE a page, first page 0
 *   POST /v2/event/      id                         one event with its games, 404 when unknown
 *
 * Run: main(args) serves on port args[0] (default 8080) until killed. Tests: BackendStub.start(),
 * stub.url, stub.stop(), stub.restart() (same port and URL; stop/restart simulates the backend down).
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.io.Reader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// ---- The data file ----

class BackendData(
    val genres: List<WireGenre> = emptyList(),
    val games: List<GameRecord> = emptyList(),
    val events: List<EventRecord> = emptyList()
)

class GameRecord(
    val id: Long = 0,
    val name: String = "",
    val summary: String? = null,
    val storyline: String? = null,
    /** Image id of the cover. */
    val cover: String? = null,
    /** Genre ids. */
    val genres: List<Long>? = null,
    val releaseDates: List<DateRecord>? = null,
    /** Image ids. */
    val screenshots: List<String>? = null,
    val videos: List<WireVideo>? = null
)

class DateRecord(
    /** PlatformType.id */
    val platform: Long = 0,
    /** DateCategory.code */
    val category: Int = 0,
    /** UTC day, yyyy-MM-dd. */
    val date: String = "",
    /** Region name. */
    val region: String = "WORLDWIDE"
)

class EventRecord(
    val id: Long = 0,
    val name: String = "",
    val description: String = "",
    /** Image id of the cover. */
    val cover: String = "",
    /** ISO instants, e.g. 2030-06-08T17:00:00Z. */
    val start: String = "",
    val end: String = "",
    val streamUrl: String = "",
    /** Game ids. */
    val games: List<Long>? = null
)

// ---- The answers (field names as the app's models read them) ----

/**
 * NerfImageModel: `url` ("//127.0.0.2:<port>/images/t_thumb/<id>.jpg", which the app prefixes with
 * "https:" and resizes by replacing "thumb"; a loopback address where nothing listens, the stand-in
 * binding 127.0.0.1 alone, so a fetch is refused at once and the app shows its placeholders),
 * `width`, `height`. `imageId` serves the other image shape (NerfImageModel(imageId, width, height,
 * type)) named in NerfEventInfo/NerfEventDetails.NULL_OBJECT.
 */
class WireImage(val url: String, val imageId: String, val width: Int?, val height: Int?)

class WireGenre(val id: Long = 0, val name: String = "")

class WireVideo(val name: String = "", val slug: String = "")

/** NerfReleaseDateModel: enums by their @SerializedName (category code, platform id), region by name. */
class WireReleaseDate(
    @SerializedName("game_id") val gameId: Long,
    val category: String,
    val platform: String,
    /** Unix seconds, as dateSeconds (the app orders by it and shows dateMillis). */
    val date: Long,
    val dateSeconds: Long,
    val dateMillis: Long,
    val region: String
)

class WireBriefGame(
    val id: Long,
    val name: String,
    val cover: WireImage?,
    val releaseDates: List<WireReleaseDate>,
    val genres: List<WireGenre>,
    val platforms: List<String>
)

class WireGame(
    val id: Long,
    val name: String,
    val summary: String,
    val storyline: String,
    val cover: WireImage?,
    val releaseDates: List<WireReleaseDate>,
    val platforms: List<String>,
    val genres: List<WireGenre>,
    val screenshots: List<WireImage>,
    val videos: List<WireVideo>
)

class WireEventInfo(
    val id: Long,
    val name: String,
    val description: String,
    val cover: WireImage,
    val startDateMillis: Long,
    val endDateMillis: Long
)

class WireEventDetails(
    val id: Long,
    val name: String,
    val description: String,
    val cover: WireImage,
    val games: List<WireBriefGame>,
    val startDateMillis: Long,
    val endDateMillis: Long,
    val streamUrl: String
)

private class HttpError(val status: Int, message: String) : Exception(message)

class BackendStub(private val data: BackendData, port: Int = 0) {
    private val gson = Gson()
    private val genresById = data.genres.associateBy { it.id }
    private val gamesById = data.games.associateBy { it.id }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The bound port (fixed after the first start, so restart() keeps the URL). */
    var port: Int = port
        private set

    val url: String
        get() = "http://127.0.0.1:$port/"

    val isRunning: Boolean
        @Synchronized get() = server != null

    /** Starts serving (on the same port again after stop()). Does nothing when running. */
    @Synchronized
    fun restart(): BackendStub {
        if (server != null) return this
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = pool
        http.start()
        port = http.address.port
        server = http
        executor = pool
        return this
    }

    /** Stops serving: connections are refused until restart(). */
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val params = formParams(exchange)
            val path = exchange.requestURI.path.trimEnd('/').ifEmpty { "/" }
            val answer: Any = when (path) {
                "/search" -> search(params["q"].orEmpty())
                "/game" -> game(longParam(params, "game_id"))
                "/upcoming" -> upcoming(
                    platformIds = idList(params["platforms"]),
                    limit = intParam(params, "limit", 20),
                    offset = intParam(params, "offset", 0)
                )
                "/release_dates" -> releaseDates(idList(params["game_ids"]))
                "/v2/events" -> events(params["upcoming"]?.toBoolean() ?: true, intParam(params, "page", 0))
                "/v2/event" -> event(longParam(params, "id"))
                else -> throw HttpError(404, "no such call: $path")
            }
            respond(exchange, 200, gson.toJson(answer))
        } catch (e: HttpError) {
            respond(exchange, e.status, gson.toJson(mapOf("error" to e.message)))
        } catch (e: Exception) {
            respond(exchange, 500, gson.toJson(mapOf("error" to e.toString())))
        }
    }

    // ---- The calls ----

    fun search(query: String): List<WireBriefGame> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        return data.games
            .filter { it.name.contains(q, ignoreCase = true) }
            .sortedBy { it.name.lowercase() }
            .map { it.toBrief() }
    }

    fun game(id: Long): WireGame {
        val game = gamesById[id] ?: throw HttpError(404, "no game $id")
        return WireGame(
            id = game.id,
            name = game.name,
            summary = game.summary.orEmpty(),
            storyline = game.storyline.orEmpty(),
            cover = game.cover?.let { image(it, 264, 374) },
            releaseDates = game.wireDates(),
            platforms = game.platforms(),
            genres = game.wireGenres(),
            screenshots = game.screenshots.orEmpty().map { image(it, 889, 500) },
            videos = game.videos.orEmpty()
        )
    }

    fun upcoming(platformIds: List<Long>, limit: Int, offset: Int, nowMillis: Long = System.currentTimeMillis()): List<WireBriefGame> {
        val todayStart = LocalDate.ofEpochDay(Math.floorDiv(nowMillis, DAY_MILLIS)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val wanted = platformIds.toSet()
        return data.games
            .mapNotNull { game ->
                val first = game.releaseDates.orEmpty()
                    .filter { it.platform in wanted }
                    .map { dayMillis(it.date) }
                    .filter { it >= todayStart }
                    .minOrNull()
                if (first == null) null else game to first
            }
            .sortedWith(compareBy({ it.second }, { it.first.id }))
            .drop(offset.coerceAtLeast(0))
            .take(limit.coerceAtLeast(0))
            .map { it.first.toBrief() }
    }

    fun releaseDates(gameIds: List<Long>): List<WireReleaseDate> =
        gameIds.distinct().mapNotNull { gamesById[it] }.flatMap { it.wireDates() }

    fun events(upcoming: Boolean, page: Int, nowMillis: Long = System.currentTimeMillis()): List<WireEventInfo> {
        if (page < 0) return emptyList()
        return data.events
            .filter { !upcoming || instantMillis(it.end) >= nowMillis || instantMillis(it.start) >= nowMillis }
            .sortedWith(compareBy({ instantMillis(it.start) }, { it.id }))
            .drop(page * EVENTS_PAGE_SIZE)
            .take(EVENTS_PAGE_SIZE)
            .map {
                WireEventInfo(it.id, it.name, it.description, image(it.cover, 1920, 1080),
                    instantMillis(it.start), instantMillis(it.end))
            }
    }

    fun event(id: Long): WireEventDetails {
        val event = data.events.firstOrNull { it.id == id } ?: throw HttpError(404, "no event $id")
        return WireEventDetails(
            id = event.id,
            name = event.name,
            description = event.description,
            cover = image(event.cover, 1920, 1080),
            games = event.games.orEmpty().mapNotNull { gamesById[it]?.toBrief() },
            startDateMillis = instantMillis(event.start),
            endDateMillis = instantMillis(event.end),
            streamUrl = event.streamUrl
        )
    }

    // ---- Mapping ----

    private fun GameRecord.toBrief() = WireBriefGame(
        id = id,
        name = name,
        cover = cover?.let { image(it, 264, 374) },
        releaseDates = wireDates(),
        genres = wireGenres(),
        platforms = platforms()
    )

    private fun GameRecord.wireDates() = releaseDates.orEmpty().map {
        val millis = dayMillis(it.date)
        WireReleaseDate(id, it.category.toString(), it.platform.toString(), millis / 1000, millis / 1000, millis, it.region)
    }

    private fun GameRecord.platforms() = releaseDates.orEmpty().map { it.platform.toString() }.distinct()

    private fun GameRecord.wireGenres() = genres.orEmpty().mapNotNull { genresById[it] }

    private fun image(id: String, width: Int, height: Int) =
        WireImage("//127.0.0.2:$port/images/t_thumb/$id.jpg", id, width, height)

    // ---- HTTP ----

    private fun formParams(exchange: HttpExchange): Map<String, String> {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return (decodeForm(exchange.requestURI.rawQuery) + decodeForm(body))
    }

    private fun respond(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val DATA_RESOURCE = "/stubs/backend/backend-data.json"
        /** Events per page of /v2/events/. */
        const val EVENTS_PAGE_SIZE = 2
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000

        /** Loads the data file from the class path and starts serving on [port] (0: any free port). */
        fun start(port: Int = 0): BackendStub = BackendStub(loadData(), port).restart()

        fun loadData(): BackendData {
            val stream = BackendStub::class.java.getResourceAsStream(DATA_RESOURCE)
                ?: error("$DATA_RESOURCE is not on the class path")
            return InputStreamReader(stream, Charsets.UTF_8).use { loadData(it) }
        }

        fun loadData(reader: Reader): BackendData = Gson().fromJson(reader, BackendData::class.java)

        fun decodeForm(text: String?): Map<String, String> =
            text.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
                val key = pair.substringBefore('=')
                val value = if ('=' in pair) pair.substringAfter('=') else ""
                URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
            }

        private fun idList(text: String?): List<Long> =
            text.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }

        private fun intParam(params: Map<String, String>, name: String, default: Int): Int {
            val text = params[name] ?: return default
            return text.trim().toIntOrNull() ?: throw HttpError(400, "bad $name: $text")
        }

        private fun longParam(params: Map<String, String>, name: String): Long {
            val text = params[name] ?: throw HttpError(400, "missing $name")
            return text.trim().toLongOrNull() ?: throw HttpError(400, "bad $name: $text")
        }

        private fun dayMillis(day: String): Long =
            LocalDate.parse(day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

        private fun instantMillis(instant: String): Long = Instant.parse(instant).toEpochMilli()
    }
}

/** Serves the data file on 127.0.0.1 at the port in args[0] (default 8080) until the process ends. */
fun main(args: Array<String>) {
    val stub = BackendStub.start(args.firstOrNull()?.toInt() ?: 8080)
    println(stub.url)
    Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
    CountDownLatch(1).await()
}
