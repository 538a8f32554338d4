/*
 * View, Activity and Fragment extensions for visibility, soft keyboard control, turning a Failure
 * into display text, and opening the game details destination with the game id in a Bundle.
 */
package ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.core.Failure
import me.deft.nerfthis.R

fun <T : View> T.show() {
    visibility = View.VISIBLE
}

/**
 * Uses GONE rather than INVISIBLE, so the view also gives up its layout space.
 */
fun <T : View> T.hide() {
    visibility = View.GONE
}

/**
 * Only UnknownFailure feeds data into its string, passing cause as the format argument; the
 * AuthError text is fixed and not localised.
 */
fun Failure.errorMessage(context: Context): String =
    when (this) {
        is Failure.MessageFailure -> context.getString(R.string.error_network)
        is Failure.UnknownFailure -> context.getString(R.string.error_billing, cause)
        is Failure.AuthError -> "Authentication error"
    }

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.toggleKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

/**
 * All three variants store the id under the same key, which the details destination must read;
 * this one finds the controller through the nav host view's id in the activity.
 */
fun Activity.navigateToGameDetails(gameId: Long) {
    val navController = findNavController(R.id.navigation_controller_fragment)
    val bundle = Bundle().apply {
        putLong("open_game_intent", gameId)
    }
    navController.navigate(R.id.gameDetailsFragment, bundle)
}

fun View.navigateToGameDetails(gameId: Long) {
    val navController = findNavController()
    val bundle = Bundle().apply {
        putLong("open_game_intent", gameId)
    }
    navController.navigate(R.id.gameDetailsFragment, bundle)
}

fun Fragment.navigateToGameDetails(gameId: Long) {
    val navController = findNavController()
    val bundle = Bundle().apply {
        putLong("open_game_intent", gameId)
    }
    navController.navigate(R.id.gameDetailsFragment, bundle)
}

/**
 * Uses the system density, not a context's: 16 at density 3 gives 48f.
 */
fun Int.dpToPx(): Float =
    this * Resources.getSystem().displayMetrics.density
