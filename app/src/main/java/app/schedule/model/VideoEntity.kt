package app.schedule.model

/**
 * A named video identified by slug and tied to an owner id.
 */
data class VideoEntity(
    val name: String,
    val ownerId: Long,
    val slug: String
)
