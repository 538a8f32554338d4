/*
 * Shows whichever child is on top of the events navigation stack, either the list screen or a
 * details screen. Only the details screen receives the back and game-click callbacks. Decompose's
 * Children renders the stack collected from the component.
 */
package eventdetails.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.arkivanov.decompose.extensions.compose.stack.Children

import events.presentation.decompose.EventsComponent

@Composable
fun EventsScreen(
  eventsComponent: EventsComponent,
  onGameClick: (Long) -> Unit,
  onBackClick: () -> Unit
) {
  // Collecting with lifecycle awareness means stack changes are observed only while the screen is
  // active.
  val childStack by eventsComponent.childStack.collectAsStateWithLifecycle()

  Children(
    stack = childStack
  ) { child ->
    when (val instance = child.instance) {
      is EventsComponent.Child.ListChild -> EventListScreen(
        eventListComponent = instance.component
      )
      is EventsComponent.Child.DetailsChild -> EventDetailsScreen(
        eventDetailsComponent = instance.component,
        onBackClick = onBackClick,
        onGameClick = onGameClick
      )
    }
  }
}
