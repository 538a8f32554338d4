/*
 * Discards all output: its NONE threshold blocks DEBUG through ERROR, and write ignores the rest.
 */
package logging

public class NoOpLogger : Logger(LogLevel.NONE) {
    override fun write(level: LogLevel, msg: String) {
        // No Op
    }
}
