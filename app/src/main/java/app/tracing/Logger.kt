package app.tracing

/**
 * Receiver of Log2's messages.
 */
interface Logger
