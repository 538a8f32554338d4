/*
 * Renders the active entry of a GameDetailsComponent's child stack and picks the details screen or
 * the gallery by the child's type. Premium status and the back and billing callbacks go only to
 * the details screen.
 */
package gamedetails.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.gamedetails.presentation.GameDetailsComponent
import app.gamedetails.presentation.GameDetailsComponent.Child
import com.arkivanov.decompose.extensions.compose.stack.Children

@Composable
fun GameDetailsScreen(
    gameDetailsComponent: GameDetailsComponent,
    hasPremium: Boolean,
    onBackClickListener: () -> Unit,
    onBillingLaunch: () -> Unit,
) {
    // Collection is lifecycle-aware, so a push or pop on the stack recomposes this screen with the
    // new active child.
    val childStack by gameDetailsComponent.childStack.collectAsStateWithLifecycle()
    Children(stack = childStack) {
        when (val child = it.instance) {
            is Child.DetailsScreenChild -> {
                DetailsScreen(
                    component = child.component,
                    hasPremium = hasPremium,
                    onBackClickListener = onBackClickListener,
                    onBillingLaunch = onBillingLaunch,
                )
            }

            is Child.GalleryChild -> {
                // The gallery gets only its component, so its back button calls the component's
                // goBack rather than onBackClickListener.
                GalleryScreen(child.component)
            }
        }
    }
}
