/*
 * Hosts the Compose events screen inside a navigation fragment: a lazily built events component,
 * created through the Koin-injected holder, drives EventsScreen, and a game click navigates to the
 * game details destination with the game id. The component is created on first use during
 * composition, when the fragment's arguments and activity are available.
 */
package me.deft.nerfthis.events2.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.arkivanov.decompose.defaultComponentContext
import app.components.createEventsComponent
import koin.component.KoinComponentHolder
import eventdetails.ui.EventsScreen
import events.presentation.decompose.EventsComponent
import me.deft.nerfthis.R
import org.koin.android.ext.android.inject
import theme.RootScreen

class EventListFragment : Fragment() {
    private val componentFactory: KoinComponentHolder by inject()

    /**
     * With no arguments bundle the id is null; a bundle without "event_id" gives 0.
     */
    private val eventsComponent: EventsComponent by lazy {
        componentFactory.createEventsComponent(
            eventId = arguments?.getLong("event_id"),
            componentContext = defaultComponentContext(requireActivity().onBackPressedDispatcher)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                RootScreen {
                    EventsScreen(
                        eventsComponent = eventsComponent,
                        onGameClick = ::navigateToGameDetails,
                        onBackClick = { eventsComponent.pop() }
                    )
                }
            }
        }
    }

    private fun navigateToGameDetails(id: Long) {
        requireView()
            .findNavController()
            .also { navController ->
                Bundle().also { bundle ->
                    bundle.putLong("open_game_intent", id)
                    // The "open_game_intent" key is the one GameDetailsFragment2 reads as its game
                    // id.
                    navController.navigate(R.id.gameDetailsFragment, bundle)
                }
            }
    }
}
