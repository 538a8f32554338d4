package me.deft.nerfthis.search2

import a5.d_2
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import db.i_2
import me.deft.nerfthis.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import search.AccountViewModel
import search.SearchResultsAdapter
import ui.ViewUtils
import za.n_2

class SearchFragment : Fragment(R.layout.fragment_search2) {
    private val viewModel: AccountViewModel by viewModel()

    /**
     * Created with the fragment rather than its view, so the same adapter is reattached each time
     * the view is recreated.
     */
    private val resultsAdapter = SearchResultsAdapter(::onItemClicked)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the shared element transition is in place before the view enters.
        val animation = i_2().apply {
            F0(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            E0(n_2.b_2().o(ViewUtils.dpToPx(4)).m())
            H0(n_2.b_2().o(ViewUtils.dpToPx(4)).m())
        }
        sharedElementEnterTransition = animation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchInput(view)
        bindObservers(view)
    }

    override fun onDestroyView() {
        // Runs before super while the view still exists. view is null if no view was created.
        view?.let { ViewUtils.hideKeyboard(it) }
        super.onDestroyView()
    }

    private fun bindObservers(view: View) {
        // Bound to viewLifecycleOwner, so observers stop with the view and are not stacked when it
        // is recreated.
        viewModel.results.observe(viewLifecycleOwner) { items ->
            resultsAdapter.submitList(items)
        }

        val resultsListView = view.findViewById<RecyclerView>(R.id.search_results_recycler_view)
        val emptyResultsMessage = view.findViewById<AppCompatTextView>(R.id.empty_message)

        viewModel.isResultEmpty.observe(viewLifecycleOwner) { isEmpty ->
            updateEmptyState(resultsListView, emptyResultsMessage, isEmpty)
        }
    }

    private fun setupSearchInput(view: View) {
        val backButton = view.findViewById<AppCompatImageView>(R.id.search_back_button)
        backButton.setOnClickListener(::navigateBack)

        val resultsListView = view.findViewById<RecyclerView>(R.id.search_results_recycler_view)
        resultsListView.adapter = resultsAdapter
        resultsListView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val searchBar = view.findViewById<AppCompatEditText>(R.id.search_view)
        // Every edit, including one that clears the field, sends the whole current text.
        searchBar.doAfterTextChanged { viewModel.onQueryChanged(it.toString()) }
        // Focus is requested first so the keyboard opens for the search field.
        searchBar.requestFocus()
        ViewUtils.toggleKeyboard(searchBar)
    }

    private fun updateEmptyState(
        resultsList: RecyclerView,
        emptyResults: AppCompatTextView,
        isEmpty: Boolean
    ) {
        // The list and the empty message are never shown together.
        resultsList.isVisible = !isEmpty
        emptyResults.isVisible = isEmpty
    }

    /**
     * Takes a View only to fit setOnClickListener as a method reference.
     */
    private fun navigateBack(view: View) {
        d_2.a(this).S()
    }

    private fun onItemClicked(id: Long) {
        ViewUtils.navigateToGameDetails(this, id)
    }
}
