/*
 * Shows the game schedule as a paged list and keeps its scroll position when the fragment's view
 * is destroyed and rebuilt. The adapter is built once per fragment, and each new view attaches it
 * to a fresh RecyclerView. ScheduleViewModel drives the screen: games fill the adapter, load state
 * toggles its loading row, and errors raise a retry snackbar. A scroll listener, replaced after
 * every data update, reports the visible range so the view model can load more. Layout state is
 * saved in onPause and onDestroyView and restored in onCreateView.
 */
package me.deft.nerfthis.schedule

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import org.koin.androidx.viewmodel.ext.android.viewModel

import me.deft.nerfthis.R

import app.schedule.ScheduleAdapter
import app.schedule.ScheduleViewModel

import app.core.Failure
import app.core.LoadState

import permissions.PermissionRequest
import permissions.Permissions

import ui.SpacingDecoration
import ui.errorMessage
import ui.navigateToGameDetails

class ScheduleFragment : Fragment() {

    lateinit var rv: RecyclerView
    /**
     * Created in onCreate rather than onCreateView, so the same adapter and its games list outlive
     * view recreation.
     */
    lateinit var scheduleAdapter: ScheduleAdapter

    private var searchMenuItem: MenuItem? = null
    /**
     * Captured in onPause and applied by setupRecyclerView when the next view is built.
     */
    private var savedLayoutState: Parcelable? = null

    val viewModel: ScheduleViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        scheduleAdapter = ScheduleAdapter()
        // Set before setupRecyclerView attaches the adapter, because stable ids cannot be switched
        // on once an adapter has observers.
        scheduleAdapter.setHasStableIds(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_schedule, container, false)
        rv = view.findViewById(R.id.schedule_recyclerview)

        setupRecyclerView(view)
        // The item id goes to the game details screen, and the second callback argument is
        // ignored.
        scheduleAdapter.setOnItemClick { itemId, _ -> view.navigateToGameDetails(itemId) }
        view.findViewById<View>(R.id.searchPlaceHolder).setOnClickListener { v ->
            val extras = FragmentNavigatorExtras(v to "shared_element_container")
            findNavController().navigate(R.id.searchFragment, null, null, extras)
        }

        // Runs after setupRecyclerView has set the layout manager, so it overrides any
        // savedLayoutState restore. Clearing it means the state is applied only once.
        viewModel.savedState?.let { state ->
            rv.layoutManager?.onRestoreInstanceState(state)
            viewModel.savedState = null
        }

        return view
    }

    override fun onDestroyView() {
        // The view model outlives the view, so the position survives until onCreateView reads it
        // back.
        viewModel.savedState = rv.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshIfStale()
    }

    override fun onPause() {
        super.onPause()
        // Looked up through view, so nothing is saved when no view exists.
        savedLayoutState = view?.findViewById<RecyclerView>(R.id.schedule_recyclerview)?.layoutManager?.onSaveInstanceState()
        searchMenuItem?.collapseActionView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner removes the observer in onDestroyView.
        viewModel.games.observe(viewLifecycleOwner, Observer { newData ->
            if (scheduleAdapter.games.isNotEmpty() && scheduleAdapter.games.size < newData.size) {
                // Logged only when a non-empty list grows, for example from 20 to 40 games.
                Log.i(TAG, "Dispatch added dataReminders: current size -   ${scheduleAdapter.games.size}, new size - ${newData.size}")
                scheduleAdapter.games = newData
                scheduleAdapter.notifyDataSetChanged()

            } else {
                scheduleAdapter.games = newData
                scheduleAdapter.notifyDataSetChanged()
            }

            // Re-attached after each update so that scrolling checks for more data against the new
            // list.
            refreshScrollListener()
        })

        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                // DONE leaves the loading row as it is; only NO_MORE_DATA and ERROR remove it.
                LoadState.NEW, LoadState.EXECUTING -> {
                    showLoading()
                }

                LoadState.DONE -> {
                    //no op
                }

                LoadState.NO_MORE_DATA, LoadState.ERROR -> {
                    hideLoading()
                }
            }
        }

        viewModel.errors.observe(viewLifecycleOwner) { failure ->
            showErrorSnackbar(failure)
        }

        // Requested only on API 33 (TIRAMISU) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Permissions.request(PermissionRequest(this))
        }
    }

    private fun hideLoading() {
        scheduleAdapter.hideLoading()
    }

    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.schedule_recyclerview)
        // A new layout manager starts at the top, so any saved state must be restored explicitly
        // afterwards.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(SpacingDecoration(recyclerView.context, 16f))
        recyclerView.adapter = scheduleAdapter

        savedLayoutState?.let {
            recyclerView.layoutManager?.onRestoreInstanceState(it)
        }
    }

    private fun refreshScrollListener() {
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cast holds because setupRecyclerView always installs a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The count includes the loading row. The position is -1 (NO_POSITION) when no item
                // is visible.
                val itemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // For example, with 21 rows and row 18 the last visible, the view model decides
                // whether to fetch the next page.
                viewModel.loadMoreIfNeeded(itemCount, lastVisibleItem)
            }
        }

        // One listener at a time: each would request the same page again.
        rv.clearOnScrollListeners()
        rv.addOnScrollListener(listener)
    }

    private fun showErrorSnackbar(failure: Failure?) {
        // Null failures are ignored, and no snackbar is shown when the view is already gone.
        if (failure != null) {
            view?.let { v ->
                val context = requireContext()
                // An indefinite snackbar stays on screen until it is dismissed, for example by the
                // retry action.
                val snackbar = Snackbar.make(v, failure.errorMessage(context), Snackbar.LENGTH_INDEFINITE)
                snackbar.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.redAccentColor))
                snackbar.setAction(getString(R.string.schedule_error_snacbar_retry_btn)) {
                    // Retry refreshes the data first and then closes the snackbar.
                    viewModel.refresh()
                    snackbar.dismiss()
                }.show()
            }
        }
    }

    private fun showLoading() {
        scheduleAdapter.showLoading()
    }

    companion object {
        private const val TAG = "ScheduleFragment"
    }
}
