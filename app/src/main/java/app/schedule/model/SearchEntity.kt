package app.schedule.model

/**
 * One search result: a game id, a name and an optional cover string.
 */
data class SearchEntity(
    val id: Long,
    val name: String,
    val cover: String?
)
