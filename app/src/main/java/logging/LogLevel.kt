/*
 * Ordered severity levels; comparisons follow declaration order, so NONE ranks above ERROR.
 */
package logging

public enum class LogLevel {
    DEBUG, INFO, WARNING, ERROR, NONE
}
