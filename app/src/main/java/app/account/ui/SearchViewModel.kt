package app.account.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.usecase.SearchGamesUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.deft.nerfthis.common.ui.model.UiBriefGame
import me.deft.nerfthis.common.ui.model.map

/**
 * The search screen's state: the games found for the current query.
 */
class SearchViewModel(private val useCase: SearchGamesUseCase) : ViewModel() {
    private val resultsSource = MutableLiveData<List<UiBriefGame>>()
    private val isResultEmptySource = MutableLiveData<Boolean>()
    private var searchJob: Job? = null

    val results: LiveData<List<UiBriefGame>>
        get() = resultsSource

    /** True when a search found nothing or failed. */
    val isResultEmpty: LiveData<Boolean>
        get() = isResultEmptySource

    /**
     * Each query replaces the search still running. A blank query clears the results without a
     * search and shows no empty message.
     */
    fun onQueryChanged(query: String) {
        searchJob?.cancel()
        if (query.isBlank()) {
            resultsSource.value = emptyList()
            isResultEmptySource.value = false
            return
        }
        searchJob = viewModelScope.launch {
            useCase.execute(query).fold(
                { games ->
                    resultsSource.value = games.map { it.map() }
                    isResultEmptySource.value = games.isEmpty()
                },
                {
                    resultsSource.value = emptyList()
                    isResultEmptySource.value = true
                }
            )
        }
    }
}
