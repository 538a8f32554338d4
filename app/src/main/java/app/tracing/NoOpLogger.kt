/*
 * The companion object implements Logger, so NoOpLogger itself is usable as a Logger.
 */
package app.tracing

internal class NoOpLogger : Logger {
  companion object : Logger
}
