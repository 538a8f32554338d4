/*
 * Shows the reminders for the current date, switching between a loading spinner, an empty-state
 * message and a scrolling list. When the view is created, the fragment inflates the layout,
 * attaches the injected adapter and its decorations, shows the spinner and asks the view model to
 * load reminders. Once the view exists, it observes the view model's reminders and hands each list
 * to onRemindersLoaded, which picks the visible state and fills the adapter. Tapping a reminder
 * navigates to the game details screen with that reminder's game id.
 */
package me.deft.nerfthis.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import me.deft.nerfthis.R
import reminder.decoration.DateHeaderDecoration
import reminder.ui.ReminderAdapter
import reminder.ui.RemindersViewModel
import ui.SpacingDecoration
import ui.hide
import ui.show

class RemindersFragment : Fragment() {

    private val viewModel: RemindersViewModel by viewModel()

    private val adapter: ReminderAdapter by inject()

    /**
     * The three show helpers each set the same four views, so only one state's views stay visible.
     * Before the view exists or after it is destroyed, view is null and the calls do nothing.
     */
    private fun showList() {
        view?.findViewById<View>(R.id.reminders_empty_background)?.hide()
        view?.findViewById<View>(R.id.reminders_empty_message)?.hide()
        view?.findViewById<View>(R.id.reminders_recycler_view)?.show()
        view?.findViewById<ContentLoadingProgressBar>(R.id.reminders_progress_loading)?.hide()
    }

    private fun showEmptyState() {
        view?.findViewById<View>(R.id.reminders_empty_background)?.show()
        view?.findViewById<View>(R.id.reminders_empty_message)?.show()
        view?.findViewById<View>(R.id.reminders_recycler_view)?.hide()
        view?.findViewById<ContentLoadingProgressBar>(R.id.reminders_progress_loading)?.hide()
    }

    private fun showLoading() {
        view?.findViewById<View>(R.id.reminders_empty_background)?.hide()
        view?.findViewById<View>(R.id.reminders_empty_message)?.hide()
        view?.findViewById<View>(R.id.reminders_recycler_view)?.hide()
        view?.findViewById<ContentLoadingProgressBar>(R.id.reminders_progress_loading)?.show()
    }

    private fun openGameDetails(view: View, gameId: Long, position: Int) {
        val navController: NavController = Navigation.findNavController(view)
        val args = Bundle()
        // The game id travels to the details destination in the argument bundle under the key
        // "open_game_intent".
        args.putLong("open_game_intent", gameId)
        navController.navigate(R.id.gameDetailsFragment, args)
    }

    /**
     * An empty list shows the empty state, but it is still given to the adapter, so rows from an
     * earlier load are replaced.
     */
    private fun onRemindersLoaded(list: List<Reminder>) {
        if (list.isEmpty()) {
            showEmptyState()
        } else {
            showList()
        }
        adapter.reminders = list
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_reminders, container, false)
        // The click lambda captures this freshly inflated view, and navigation looks up the
        // controller from it.
        adapter.setOnItemClick { id, position -> openGameDetails(view, id, position) }

        val recyclerView = view.findViewById<RecyclerView>(R.id.reminders_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingDecoration(requireContext(), left = 8f, bottom = 8f))
        recyclerView.addItemDecoration(DateHeaderDecoration(requireContext()))
        // The spinner is shown before the load starts and stays up until the observer registered
        // in onViewCreated delivers a list.
        showLoading()
        // Date() is taken when the view is created, so reminders are requested for that moment's
        // date.
        viewModel.loadRemindersForDate(Date())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to this view instance, so a
        // recreated view registers a new observer and no updates reach a destroyed one.
        viewModel.reminders.observe(viewLifecycleOwner) { onRemindersLoaded(it) }
    }
}
