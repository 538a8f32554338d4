/*
 * Builds a settings screen that nests the standard preference list inside a custom layout whose
 * top block shows the account sign-in state. onCreate registers observers on two view models:
 * settingsViewModel's platform set decides which platform checkboxes may be unchecked, and
 * accountViewModel's user, sync, backup, error, auth-state and loading streams switch the account
 * block among four visibility presets. onCreateView builds the combined layout, then onViewCreated
 * binds the lateinit view fields and wires the preference and button listeners. Sign-in results
 * come back through onActivityResult and are handed to accountViewModel.
 */
package me.deft.nerfthis.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.bumptech.glide.Glide
import com.google.android.gms.common.SignInButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView

import org.koin.androidx.viewmodel.ext.android.viewModel

import viewmodel.AppViewModelFactory
import app.settings.ui.SettingsViewModel
import auth.AuthState
import me.deft.nerfthis.App
import me.deft.nerfthis.R
import me.deft.nerfthis.common.PlatformType
import app.core.AuthViewModel
import errors.AuthErrorMessages

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Created through AppViewModelFactory with the application instance and scoped to this
     * fragment by the viewModels delegate.
     */
    private val settingsViewModel: SettingsViewModel by viewModels {
        AppViewModelFactory(App.instance)
    }

    /**
     * Obtained from Koin's viewModel delegate rather than the factory used above.
     */
    private val accountViewModel: AuthViewModel by viewModel()

    /**
     * These view fields are assigned in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var signInButton: SignInButton
    lateinit var signOutButton: MaterialButton
    lateinit var signInDetailsBlock: View
    lateinit var errorBlock: View
    lateinit var errorTextView: TextView
    lateinit var signInLoaderBlock: View
    lateinit var userNameTextView: TextView
    lateinit var userPhotoImageView: ImageView
    lateinit var lastSyncTextView: MaterialTextView
    lateinit var deleteAccountTextView: MaterialTextView
    
    /**
     * Links each PlatformType to its checkbox key in R.xml.preferences so the platforms observer
     * can find the checkbox to lock or unlock; a type missing from this map is skipped by the
     * ?.let lookups.
     */
    private val platformPreferenceKeys = mapOf(
        PlatformType.PC to "pref_platforms_pc",
        PlatformType.PS4 to "pref_platforms_ps4",
        PlatformType.XBOXONE to "pref_platforms_xbox",
        PlatformType.SWITCH to "pref_platforms_switch",
        PlatformType.SWITCH2 to "pref_platforms_switch2",
        PlatformType.STADIA to "pref_platforms_stadia",
        PlatformType.XBOXSERIESX to "pref_platforms_xbox_series_x",
        PlatformType.PS5 to "pref_platforms_ps5"
    )

    /**
     * When the fragment has no context, nothing is started and the call yields null; the fragment
     * itself is passed so the result can come back through onActivityResult.
     */
    private fun startSignIn() = context?.run {
        accountViewModel.signIn(this@SettingsFragment)
    }

    private fun signOut() {
        accountViewModel.signOut()
    }

    /**
     * Shared by the authState observer and by the loading observer when loading ends, so both
     * paths pick the same preset for each state.
     */
    private fun applyAuthState(state: AuthState) {
        when (state) {
            AuthState.NOT_AUTHORIZED -> {
                showSignedOutState()
            }
            AuthState.AUTHORIZED -> {
                showSignedInState()
            }
            AuthState.NETWORK_ERROR -> {
                showErrorState(getString(R.string.error_no_network))
            }
        }
    }

    /**
     * Returning true marks the click as handled.
     */
    private fun onPrivacyPolicyClicked(preference: Preference): Boolean {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy-policy"))
        context?.startActivity(browserIntent)
        return true
    }

    /**
     * A non-Boolean value returns false, which leaves the switch unchanged.
     */
    private fun onNightThemeChanged(pref: Preference, value: Any?): Boolean {
        if (value !is Boolean) {
            return false
        }

        // The setting is stored before recreate so the recreated activity reads the new theme.
        settingsViewModel.toggleDarkTheme(value)
        requireActivity().recreate()
        return true
    }

    private fun onSignInClicked(view: View) {
        startSignIn()
    }

    private fun onSignOutClicked(view: View) {
        signOut()
    }

    private fun onDeleteAccountClicked(view: View) {
        findNavController().navigate(
            SettingsFragmentDirections
            .actionSettingsFragmentToDeleteAccountDialogFragment())
    }

    /**
     * Unlike the other presets, this one leaves lastSyncTextView as it was.
     */
    private fun showSignedOutState() {
        signInDetailsBlock.visibility = View.INVISIBLE
        signInLoaderBlock.visibility = View.INVISIBLE
        signOutButton.visibility = View.INVISIBLE
        errorBlock.visibility = View.INVISIBLE
        signInButton.visibility = View.VISIBLE
    }

    private fun showErrorState(errorText: String) {
        signInDetailsBlock.visibility = View.INVISIBLE
        signInLoaderBlock.visibility = View.INVISIBLE
        signInButton.visibility = View.INVISIBLE
        signOutButton.visibility = View.INVISIBLE
        errorBlock.visibility = View.VISIBLE
        errorTextView.text = errorText
        lastSyncTextView.visibility = View.INVISIBLE
    }

    /**
     * Shown while loading is true; it hides every other part of the account block.
     */
    private fun showSigningInState() {
        signInDetailsBlock.visibility = View.INVISIBLE
        errorBlock.visibility = View.INVISIBLE
        signInLoaderBlock.visibility = View.VISIBLE
        signInButton.visibility = View.INVISIBLE
        signOutButton.visibility = View.INVISIBLE
        lastSyncTextView.visibility = View.INVISIBLE
    }

    private fun showSignedInState() {
        signInDetailsBlock.visibility = View.VISIBLE
        signInLoaderBlock.visibility = View.INVISIBLE
        errorBlock.visibility = View.INVISIBLE
        signInButton.visibility = View.INVISIBLE
        signOutButton.visibility = View.VISIBLE
        lastSyncTextView.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is forwarded, whatever its request code; the view model decides which ones
        // belong to sign-in.
        accountViewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The last selected platform is locked so at least one stays selected
        settingsViewModel.platforms.observe(this) { platforms ->
            if (platforms.size == 1) {
                // elementAt(0) is the only element here. Trace: {PC, PS5} takes the else branch
                // and enables both; unchecking PC gives {PS5}, which disables the PS5 box;
                // checking PC again re-enables it. Unselected platforms are never touched by this
                // observer.
                platformPreferenceKeys[platforms.elementAt(0)]?.let {
                    findPreference<CheckBoxPreference>(it)?.isEnabled = false
                }
            } else {
                platforms.forEach { type ->
                    platformPreferenceKeys[type]?.let {
                        findPreference<CheckBoxPreference>(it)?.isEnabled = true
                    }
                }
            }
        }

        // A null user changes nothing, so the name and avatar shown earlier remain.
        accountViewModel.currentUser.observe(this) { firebaseUser ->
            firebaseUser?.run {
                userNameTextView.text = firebaseUser.displayName
                // Glide ties the load to the fragment's view and crops the photo into a circle.
                Glide.with(requireView())
                        .load(firebaseUser.photoUrl)
                        .circleCrop()
                        .into(userPhotoImageView)
            }
        }

        // Every new value makes the label visible, even after a preset has hidden it.
        accountViewModel.lastSyncText.observe(this) { lastSyncTime ->
            lastSyncTextView.visibility = View.VISIBLE
            lastSyncTextView.text = resources.getString(R.string.last_sync_time_pattern, lastSyncTime)
        }

        // pair.first becomes the reminder count and pair.second the backup timestamp passed to the
        // backup dialog.
        accountViewModel.backupFound.observe(this) { pair ->
            val directions = SettingsFragmentDirections.actionSettingsFragmentToBackupDialogFragment()
            directions.setBackupTimestamp(pair.second)
            directions.setReminderCount(pair.first)
            findNavController().navigate(directions)
        }

        accountViewModel.signInFailed.observe(this) {
            Toast.makeText(requireContext(), R.string.auth_error, Toast.LENGTH_SHORT).show()
        }

        accountViewModel.authState.observe(this) {
            applyAuthState(it)
        }

        // A null error is ignored; otherwise AuthErrorMessages turns it into the snackbar text.
        accountViewModel.authErrorLive.observe(this) {
            it?.run {
                Snackbar.make(requireView(), AuthErrorMessages.message(it, requireContext()), Snackbar.LENGTH_SHORT).show()
            }
        }

        // When loading ends, the view is rebuilt from the current authState, falling back to
        // NOT_AUTHORIZED if none has been set yet.
        accountViewModel.loading.observe(this) {
            if (it) {
                showSigningInState()
            } else {
                applyAuthState(accountViewModel.authState.value ?: AuthState.NOT_AUTHORIZED)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the key is missing from R.xml.preferences.
        findPreference<Preference>("pref_privacy_policy")!!.setOnPreferenceClickListener {
            onPrivacyPolicyClicked(it)
        }

        findPreference<SwitchPreference>("pref_enable_night_theme")!!
            .setOnPreferenceChangeListener { pref, newValue ->
                onNightThemeChanged(pref, newValue)
            }

        findPreference<SwitchPreference>("pref_event_notifications")!!
            .setOnPreferenceChangeListener { _, newValue ->
                settingsViewModel.toggleEventNotifications(newValue as Boolean)
                true
            }

        // These IDs belong to R.layout.fragment_settings, which onCreateView inflated as this
        // view.
        signInButton = view.findViewById(R.id.settings_account_sign_in_button)
        signInDetailsBlock = view.findViewById(R.id.settings_account_sign_in_details)
        signInLoaderBlock = view.findViewById(R.id.settings_account_sign_in_loader)
        errorBlock = view.findViewById(R.id.settings_account_error_block)
        errorTextView = view.findViewById(R.id.settings_account_error_text)
        userNameTextView = view.findViewById(R.id.settings_account_name)
        userPhotoImageView = view.findViewById(R.id.settings_account_avatar)
        signOutButton = view.findViewById(R.id.settings_account_sign_out_button)
        lastSyncTextView = view.findViewById(R.id.lastSyncTextView)
        deleteAccountTextView = view.findViewById(R.id.deleteAccount)

        signInButton.setOnClickListener {
            onSignInClicked(it)
        }

        signOutButton.setOnClickListener {
            onSignOutClicked(it)
        }

        deleteAccountTextView.setOnClickListener {
            onDeleteAccountClicked(it)
        }
    }

    /**
     * The preference list is placed under the account block of R.layout.fragment_settings.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // super.onCreateView builds the preference list view, which is then placed inside
        // settings_preferences; the outer layout is inflated without attaching, since the returned
        // view is attached by the fragment framework.
        view.findViewById<ViewGroup>(R.id.settings_preferences)
            .addView(super.onCreateView(inflater, container, savedInstanceState))
        return view
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // PreferenceFragmentCompat calls this from its own onCreate, so the preferences already
        // exist when the onCreate observers and onViewCreated look them up with findPreference.
        addPreferencesFromResource(R.xml.preferences)
    }
}
