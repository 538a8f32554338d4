package app.schedule.model

/**
 * A cover image embedded in Games, Reminders and Schedule rows as their cover_ columns; it has
 * no table of its own.
 */
data class Cover(
    val ownerId: GameId,
    val url: String,
    val cloudinariId: String?,
    val width: Int?,
    val height: Int?
)
