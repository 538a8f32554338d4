package me.deft.nerfthis.common.model

/**
 * Backend ids.
 */
typealias ID = Long

/**
 * A point in time as a number (seconds or milliseconds, as the property name says).
 */
typealias Timestamp = Long
