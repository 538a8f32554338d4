/*
 * Shows the Compose game details screen for one game id, read from the "open_game_intent" argument
 * that both in-app navigation and the deep-link pending intent built here supply. A Koin-injected
 * billing component is connected once per composition, and its purchased flow sets whether premium
 * is shown; the same component launches a purchase. The lazily created game details component
 * receives the id and an activity-backed component context.
 */
package me.deft.nerfthis.gamedetails2.presentation.ui

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDeepLinkBuilder
import androidx.navigation.Navigation
import billing.BillingComponent
import com.arkivanov.decompose.defaultComponentContext
import app.components.createGameDetailsComponent
import koin.component.KoinComponentHolder
import gamedetails.ui.screens.GameDetailsScreen
import me.deft.nerfthis.R
import org.koin.android.ext.android.inject
import theme.RootScreen

class GameDetailsFragment2 : Fragment() {
    companion object {
        /**
         * A function for creating a pending intent for opening a game details screen by the [gameId]
         */
        fun createPendingIntent(gameId: Long, context: Context): PendingIntent {
            // Returning from inside the inline also block returns the pending intent from
            // createPendingIntent itself.
            Bundle().also { bundle ->
                bundle.putLong("open_game_intent", gameId)

                // The pending intent opens the navigation graph at the game details destination
                // with the bundle as its arguments.
                return NavDeepLinkBuilder(context)
                    .setGraph(R.xml.navigation_graph)
                    .setArguments(bundle)
                    .setDestination(R.id.gameDetailsFragment)
                    .createPendingIntent()
            }
        }
    }

    /**
     * Read on first use; requireArguments throws when the fragment has no arguments, and a missing
     * key gives 0.
     */
    private val gameId: Long by lazy {
        readGameId()
    }

    private val componentFactory: KoinComponentHolder by inject()

    private val gameDetailsViewModel: BillingComponent by inject()

    private val gameDetailsComponent by lazy {
        componentFactory.createGameDetailsComponent(
            gameId = gameId,
            componentContext = defaultComponentContext(requireActivity().onBackPressedDispatcher)
        )
    }

    private fun readGameId(): Long {
        return requireArguments().getLong("open_game_intent")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // remember keeps the same component reference across recompositions of this
                // content.
                val gameDetailsViewModel = remember {
                    this@GameDetailsFragment2.gameDetailsViewModel
                }

                // The constant key runs connect() once each time this composition is created, not on
                // every recomposition.
                LaunchedEffect(true) {
                    gameDetailsViewModel.connect()
                }

                RootScreen {
                    // The purchased flow is collected only while the lifecycle is at least
                    // started.
                    val purchaseState =
                        gameDetailsViewModel.purchased.collectAsStateWithLifecycle()

                    // Inside setContent the navigateUp receiver is the ComposeView, so navigation
                    // goes through the controller found from this view.
                    GameDetailsScreen(
                        gameDetailsComponent = gameDetailsComponent,
                        hasPremium = purchaseState.value,
                        onBackClickListener = { navigateUp() },
                        onBillingLaunch = {
                            gameDetailsViewModel
                                .launchPurchase(requireActivity())
                        }
                    )
                }
            }
        }
    }

    /**
     * Navigation.findNavController searches up from this view for the NavController, and
     * navigateUp leaves the current destination for the one above it.
     */
    private fun View.navigateUp() {
        Navigation.findNavController(this)
            .navigateUp()
    }
}
