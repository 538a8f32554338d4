/*
 * Holds a replaceable logger, initially the NoOpLogger companion, plus level-named entry points
 * taking a message and optional throwable.
 */
package app.tracing

object Log2 {
  var logger: Logger = NoOpLogger

  fun verbose(message: String, throwable: Throwable? = null) {
  }

  fun warn(message: String, throwable: Throwable? = null) {
  }

  fun debug(message: String, throwable: Throwable? = null) {
  }

  fun error(message: String, throwable: Throwable? = null) {
  }
}
