/*
 * States of a paged load: not started, running, finished, no further pages, or failed.
 */
package app.core

enum class LoadState() {
    NEW,
    EXECUTING,
    DONE,
    NO_MORE_DATA,
    ERROR
}
