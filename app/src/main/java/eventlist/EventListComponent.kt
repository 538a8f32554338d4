package eventlist

import kotlinx.coroutines.flow.StateFlow

interface EventListComponent {
    val screenState: StateFlow<EventListState>

    /**
     * Loads the list again from the first page.
     */
    fun retry()

    fun selectEvent(id: Long)

    /**
     * Appends the next page; ignored while a page is loading.
     */
    fun loadMoreEvents()
}
