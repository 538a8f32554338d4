/*
 * Runs the Settings tab of MainActivity under Robolectric. The tests check that preference clicks
 * are stored in SettingsRepository, that Google and Firebase sign-in, sign-out and account
 * deletion switch the account views, that a backup found at sign-in is offered and restored, and
 * that a network callback arriving on a non-main thread does not throw. settle drives the main
 * looper until a condition holds, and idToken builds the token that the sign-in path reads. Every
 * test calls openSettings first, because that call assigns controller and activity. tearDown signs
 * out of FirebaseAuth and clears FirebaseAuthProvider's user, then stops Koin.
 */
package me.deft.nerfthis.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import app.core.AuthViewModel
import app.game.model.Platform
import app.settings.data.SettingsRepository
import backup.BackupRemindersUseCase
import com.google.firebase.auth.GoogleAuthProvider
import firebase.FirebaseAuthProvider
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import me.deft.nerfthis.common.DateCategory
import me.deft.nerfthis.reminder.Reminder
import me.deft.nerfthis.settings.restore.ui.RestoreFromBackupDialogFragment
import reminder.ui.RemindersLocalRepository
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import java.time.Duration
import me.deft.nerfthis.R
import me.deft.nerfthis.endApp
import me.deft.nerfthis.launchMainActivity
import me.deft.nerfthis.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork

/** Runs the main looper until [condition] holds (Firestore and Room answer through it). */
internal fun settle(condition: () -> Boolean = { true }) {
    // There are at most 200 rounds, each giving 20 ms of looper time and then sleeping 10 ms of
    // real time so that background threads can post their results. That is 4 s of looper time and
    // about 2 s of sleep before the failure. With the default condition, settle returns after the
    // first round.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** A Google ID token (unsigned) with the claims the sign-in stand-in reads. */
internal fun idToken(sub: String, name: String): String {
    // Each part is Base64 that is URL-safe, unpadded and on one line, which is the form of a JWT
    // segment.
    fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    // The trailing dot leaves the signature part empty, which fits alg none. For example,
    // idToken("user-1", n) gives header, then a dot, then a payload holding sub "user-1" and name
    // n, then a dot.
    return part("""{"alg":"none"}""") + "." + part("""{"sub":"$sub","name":"$name"}""") + "."
}

/** The Settings tab from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        endApp()
        // Both live as long as the process, which here outlives each test.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuthProvider.setCurrentUser(null)
        stopKoin()
    }

    private fun openSettings(): SettingsFragment {
        controller = launchMainActivity()
        activity = controller.get()
        // Selecting the bottom navigation item moves to Settings. After settle, the fragment is
        // read as the nav host's primary navigation fragment.
        activity.findViewById<BottomNavigationView>(R.id.main_activity_bottom_navigation)!!.selectedItemId = R.id.settings
        settle()
        return activity.supportFragmentManager.findFragmentById(R.id.navigation_controller_fragment)!!
            .childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /**
     * Clicks a preference by its key and then lets the looper run whatever handlers the click
     * posted.
     */
    private fun SettingsFragment.click(key: String) {
        findPreference<Preference>(key)!!.performClick()
        settle()
    }

    /**
     * The repository is fetched from Koin's global context on every read, so it is the instance
     * the running app uses.
     */
    private val settings get() = GlobalContext.get().get<SettingsRepository>()

    @Test
    fun eachSwitchStoresWhatTheAppReads() {
        val fragment = openSettings()

        // A single click turns each notification switch off, so both must start checked.
        fragment.click("pref_release_date_notifications")
        assertFalse(settings.isReleaseDateNotificationsEnabled())

        fragment.click("pref_event_notifications")
        assertFalse(settings.isEventNotificationsEnabled())

        fragment.click("pref_privacy_policy")
        // The privacy policy link starts an ACTION_VIEW intent, which the shadow activity records
        // as its next started activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        // Stored before the activity is recreated, so MainActivity starts in it.
        fragment.findPreference<Preference>("pref_enable_night_theme")!!.performClick()
        assertTrue(settings.isDarkThemeEnabled())
        // The recreate runs, then the mode, which is process-wide, goes back to day with no activity
        // left to recreate, for later tests.
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun theLastSelectedPlatformCannotBeUnchecked() {
        val fragment = openSettings()
        // Clicking these six platforms leaves switch2 as the only selected platform, and its
        // checkbox is then disabled.
        val others = listOf("pc", "ps4", "ps5", "xbox", "xbox_series_x", "switch")
        others.forEach { fragment.click("pref_platforms_$it") }
        val switch2 = fragment.findPreference<CheckBoxPreference>("pref_platforms_switch2")!!
        assertFalse(switch2.isEnabled)

        // Clicking the disabled preference changes nothing: it stays checked and remains the only
        // platform the settings report as enabled.
        fragment.click("pref_platforms_switch2")
        assertTrue(switch2.isChecked)
        assertEquals(setOf(Platform.Switch2Platform), Platform.all.filter(settings::isEnabled).toSet())

        // Checking ps4 again makes two platforms selected, so switch2 can be unchecked again.
        fragment.click("pref_platforms_ps4")
        assertTrue(switch2.isEnabled)
    }

    /** Taps the sign-in button and answers Google's sign-in screen with an account of [sub]. */
    private fun signInThroughTheButton(view: View, sub: String) {
        // SignInButton passes on the clicks of the button it holds.
        view.findViewById<ViewGroup>(R.id.settings_account_sign_in_button)!!.getChildAt(0).performClick()
        // Activities started for a result are taken off in order, and a permission request is
        // skipped so the first other one, the sign-in screen, is found. generateSequence ends at
        // the first null, so first throws if no sign-in intent was started.
        val signIn = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        val account = GoogleSignInAccount.zaa("1", idToken(sub, "Ada"), null, "Ada", null, null, null, 0L, "1", emptySet<Scope>())
        // The account is returned as RESULT_OK under the googleSignInAccount extra, answering the
        // sign-in intent the button started.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        // Google's sign-in screen keeps the account on the device until its client signs out.
        Storage.getInstance(activity).saveDefaultGoogleSignInAccount(account, GoogleSignInOptions.DEFAULT_SIGN_IN)
    }

    @Test
    fun signInShowsTheUserAndNeverSyncedThenSignOutReturnsToSignedOut() {
        val fragment = openSettings()
        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settings_account_sign_in_button)!!.visibility)

        signInThroughTheButton(view, "user-1")
        val lastSync = view.findViewById<TextView>(R.id.lastSyncTextView)!!
        // The last sync text fills in only after sign-in has finished asynchronously, so the wait
        // is on that text rather than a fixed settle.
        settle { lastSync.text.isNotEmpty() }

        assertEquals("Ada", view.findViewById<TextView>(R.id.settings_account_name)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settings_account_sign_in_details)!!.visibility)
        // No backup has run for this user, so the last sync time reads "never".
        assertEquals(activity.getString(R.string.last_sync_time_pattern, "never"), lastSync.text.toString())

        view.findViewById<View>(R.id.settings_account_sign_out_button)!!.performClick()
        settle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settings_account_sign_in_button)!!.visibility)
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.settings_account_sign_in_details)!!.visibility)
        assertEquals(null, FirebaseAuth.getInstance().uid)
        // Signing out clears both the Firebase user and the Google account saved on the device.
        assertEquals(null, Storage.getInstance(activity).savedDefaultGoogleSignInAccount)
    }

    @Test
    fun deletingTheAccountSignsOutOfFirebaseAndGoogle() {
        val view = openSettings().requireView()
        signInThroughTheButton(view, "user-3")
        // The wait ensures a Firebase user exists before deletion is requested.
        settle { FirebaseAuth.getInstance().uid != null }

        view.findViewById<View>(R.id.deleteAccount)!!.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(null, FirebaseAuth.getInstance().uid)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.settings_account_sign_in_button)!!.visibility)
        assertEquals(null, Storage.getInstance(activity).savedDefaultGoogleSignInAccount)
    }

    @Test
    fun aBackupFoundAtSignInIsOfferedAndRestoringItReplacesTheLocalReminders() {
        // Setup makes a remote backup for user-2. It stores one reminder locally, signs in with
        // the same token the button will later use, runs the backup, signs out and empties the
        // local reminders, so the backup is the only copy left.
        val local = GlobalContext.get().get<RemindersLocalRepository>()
        val backedUp = listOf(Reminder(1001, Platform.Ps5Platform, Date(1_900_000_000_000L), DateCategory.values().first(), null, "Starfall Odyssey", false))
        runBlocking { local.replaceAllReminders(backedUp) }
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("user-2", "Ada"), null))
        runBlocking { GlobalContext.get().get<BackupRemindersUseCase>().execute() }
        FirebaseAuth.getInstance().signOut()
        runBlocking { local.replaceAllReminders(emptyList()) }

        val fragment = openSettings()
        signInThroughTheButton(fragment.requireView(), "user-2")
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navigation_controller_fragment)!!
        var dialog: RestoreFromBackupDialogFragment? = null
        // The dialog appears only after the backup check finishes, so each round searches the nav
        // host's child fragments again and waits until the dialog's view exists.
        settle { dialog = navHost.childFragmentManager.fragments.filterIsInstance<RestoreFromBackupDialogFragment>().firstOrNull(); dialog?.view != null }
        val dialogView = dialog!!.requireView()
        // The dialog text counts the backed-up reminders, one here.
        assertTrue(dialogView.findViewById<TextView>(R.id.restoreDialogText)!!.text.contains("1 reminder"))

        dialogView.findViewById<View>(R.id.restoreButton)!!.performClick()
        // Restoring dismisses the dialog. Then the local reminders must equal the backed-up list
        // exactly.
        settle { dialog!!.isRemoving || !dialog!!.isAdded }
        assertEquals(backedUp, runBlocking { local.getAllReminders() })
    }

    @Test
    fun aNetworkComingBackOnASystemThreadDoesNotCrash() {
        openSettings()
        // Keeps only callbacks whose class name starts with AuthViewModel's, which includes its
        // nested and anonymous classes.
        val callbacks = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks
            .filter { it.javaClass.name.startsWith(AuthViewModel::class.java.name) }
        var failure: Throwable? = null
        // onAvailable is called from a plain thread, not the main looper. Anything thrown there
        // would not fail the test by itself, so it is captured and asserted. single also fails
        // unless exactly one such callback is registered.
        thread { runCatching { callbacks.single().onAvailable(ShadowNetwork.newInstance(1)) }.onFailure { failure = it } }.join()
        assertEquals(null, failure)
    }
}
