/*
 * Sets the app's night mode from the stored theme setting, inflates the main layout, links the
 * bottom navigation bar to the navigation controller, and hides that bar on the game details
 * screen. System bar insets become margins on the fragment container. View intents delivered to a
 * running activity are read for a game id, which is passed to navigateToGameDetails.
 */
package me.deft.nerfthis.presentation

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import me.deft.nerfthis.R
import org.koin.android.ext.android.inject
import app.settings.data.SettingsRepository
import ui.navigateToGameDetails

class MainActivity : AppCompatActivity() {

    val themeSettings: SettingsRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode is set before super.onCreate, so the activity is created already using
        // the chosen mode.
        if (themeSettings.isDarkThemeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        // This must come after setContentView because the controller is looked up by id in the
        // inflated layout.
        val navController = findNavController(R.id.navigation_controller_fragment)

        val bottomNavView = findViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation)
        bottomNavView.setupWithNavController(navController)

        // The listener re-runs the visibility check on each destination change, so back navigation
        // out of game details shows the bar again.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateBottomNavVisibility(
                bottomNavView = bottomNavView,
                destination = destination
            )
        }

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<CoordinatorLayout>(R.id.activity_main_fragment_container)
        ) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply the insets as margins on all four sides of the container.
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemInsets.top
                leftMargin = systemInsets.left
                bottomMargin = systemInsets.bottom
                rightMargin = systemInsets.right
            }
            // Returning CONSUMED stops the insets from reaching the container's children, so they
            // don't add the same system-bar space again as padding.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Only ACTION_VIEW is handled here. Any other action just goes on to super.
     */
    override fun onNewIntent(intent: Intent) {
        // For example, a link whose path ends in "1942" opens game 1942. One ending in "abc" gives
        // -1.
        when (intent.action) {
            Intent.ACTION_VIEW -> {
                // A link with no data or no numeric last path segment passes -1 on as the game id.
                val gameId = intent.data?.lastPathSegment?.toLongOrNull() ?: -1
                navigateToGame(gameId)
            }
        }
        super.onNewIntent(intent)
    }

    private fun updateBottomNavVisibility(
        bottomNavView: BottomNavigationView,
        destination: NavDestination
    ) {
        // gameDetailsFragment is the only destination that hides the bar. Every other destination
        // shows it.
        bottomNavView.isVisible = !(destination.id == R.id.gameDetailsFragment)
    }

    private fun navigateToGame(gameId: Long) {
        navigateToGameDetails(gameId = gameId)
    }
}
