/*
 * Result of loading data: in progress, failed with a Throwable, or succeeded.
 */
package ui

sealed interface UiState<out T> {
    data object Loading : UiState<Nothing>
    data class Error(val exception: Throwable) : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
}
