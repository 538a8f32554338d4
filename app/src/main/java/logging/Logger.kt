/*
 * Drops messages below a minimum severity and passes the rest to a subclass's write method. The
 * level given at construction is that threshold. Each convenience method goes through log, and
 * logLazy skips building the message when it would be dropped.
 */
package logging

public abstract class Logger(private var level: LogLevel) {
    /**
     * Enum comparison uses declaration order, so a WARNING threshold passes WARNING and ERROR but
     * not INFO or DEBUG.
     */
    fun isEnabled(lvl: LogLevel) = level <= lvl

    abstract fun write(level: LogLevel, msg: String)

    internal fun log(lvl: LogLevel, msg: String) {
        if (!isEnabled(lvl)) {
            return
        }
        write(lvl, msg)
    }

    fun info(msg: String) = log(LogLevel.INFO, msg)

    internal fun warn(msg: String) = log(LogLevel.WARNING, msg)

    internal fun error(msg: String) = log(LogLevel.ERROR, msg)

    internal fun debug(msg: String) = log(LogLevel.DEBUG, msg)

    // The message is only built when the level is enabled
    internal inline fun logLazy(lvl: LogLevel, msg: () -> String) {
        if (isEnabled(lvl)) {
            write(lvl, msg.invoke())
        }
    }
}
