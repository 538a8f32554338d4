package app.schedule.model

import app.game.model.Platform

/**
 * One game for the schedule; cover, platforms and genres may be null.
 */
data class ScheduleEntity(
    val id: Long,
    val name: String,
    val cover: Cover?,
    val platforms: Set<Platform>?,
    val genres: Set<Long>?,
)
