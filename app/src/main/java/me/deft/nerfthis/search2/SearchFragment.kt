/*
 * Search screen: text typed into the search field goes to SearchViewModel.onQueryChanged, and the
 * view model's results and emptiness LiveData drive a RecyclerView and an empty message. onCreate
 * sets a container-transform enter transition with 4dp corners. onViewCreated wires the back
 * button, list and input, then starts observers bound to the view lifecycle. The results adapter
 * is a fragment field, so it outlives each view, and onDestroyView detaches it from the list and
 * hides the keyboard. Tapping a result opens game details by id, and the back button navigates up.
 */
package me.deft.nerfthis.search2

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.deft.nerfthis.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.account.ui.SearchViewModel
import search.SearchResultsAdapter
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.MaterialContainerTransform
import ui.dpToPx
import ui.hideKeyboard
import ui.navigateToGameDetails
import ui.toggleKeyboard

class SearchFragment : Fragment(R.layout.fragment_search2) {
    /**
     * Koin provides this lazily, scoped to the fragment, so the query state and results persist
     * when the view is destroyed and recreated.
     */
    private val viewModel: SearchViewModel by viewModel()

    /**
     * Built once per fragment; the function reference passes each clicked item's id to
     * onItemClicked.
     */
    private val resultsAdapter = SearchResultsAdapter(::onItemClicked)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val animation = MaterialContainerTransform().apply {
            // A transparent scrim keeps the screen behind from being dimmed during the transform.
            scrimColor = ContextCompat.getColor(requireContext(), android.R.color.transparent)
            // Start and end shapes use the same 4dp corners, so the corner radius stays constant
            // while the container morphs.
            endShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(4.dpToPx()).build()
            startShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(4.dpToPx()).build()
        }
        sharedElementEnterTransition = animation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchInput(view)
        bindObservers(view)
    }

    override fun onDestroyView() {
        view?.hideKeyboard()
        // The adapter outlives the view: the old list lets go of it, so no dead view is kept.
        view?.findViewById<RecyclerView>(R.id.search_results_recycler_view)?.adapter = null
        super.onDestroyView()
    }

    private fun bindObservers(view: View) {
        // Observing with viewLifecycleOwner stops delivery with the view and avoids stacking
        // duplicate observers when the view is recreated.
        viewModel.results.observe(viewLifecycleOwner) { items ->
            resultsAdapter.submitList(items)
        }

        val resultsListView = view.findViewById<RecyclerView>(R.id.search_results_recycler_view)
        val emptyResultsMessage = view.findViewById<AppCompatTextView>(R.id.empty_message)

        // Each emission switches visibility between the list and the empty message.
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
        // Every edit sends the whole current text, not just the change, so the view model always
        // sees the full query.
        searchBar.doAfterTextChanged { viewModel.onQueryChanged(it.toString()) }
        // Focus comes before the keyboard toggle, so the keyboard opens for the search field.
        searchBar.requestFocus()
        searchBar.toggleKeyboard()
    }

    private fun updateEmptyState(
        resultsList: RecyclerView,
        emptyResults: AppCompatTextView,
        isEmpty: Boolean
    ) {
        // Exactly one of the list and the message is visible at a time.
        resultsList.isVisible = !isEmpty
        emptyResults.isVisible = isEmpty
    }

    /**
     * Takes the clicked View only so it can be passed as a click-listener function reference.
     */
    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    private fun onItemClicked(id: Long) {
        navigateToGameDetails(id)
    }
}
