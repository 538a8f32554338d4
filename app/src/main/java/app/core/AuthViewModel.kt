/*
 * Tracks the Firebase sign-in state for the UI and drives Google sign-in. A network callback
 * registered at construction starts a session restore whenever a network with internet access
 * becomes available. A successful restore fills lastSyncText, publishes the user and schedules the
 * backup worker. A failed restore only clears loading. signIn must be paired with the fragment
 * forwarding its result to onActivityResult under RC_SIGN_IN. A successful Firebase sign-in goes
 * through the same restore path and also checks the cloud store for backed-up reminders. onCleared
 * removes the network callback.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import auth.AuthState
import backup.GetLastSyncTimeUseCase
import backup.SessionStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import firebase.FirebaseAuthProvider
import firebase.SessionRestorer
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import me.deft.nerfthis.App
import me.deft.nerfthis.R
import me.deft.nerfthis.workmanager.backup.BackupToFirebaseWorker
import reminder.ui.RemindersFirebaseRepository

class AuthViewModel(private val context: Context) : ViewModel() {

    private val tag: String = AuthViewModel::class.java.simpleName

    /**
     * Shared holder in FirebaseAuthProvider; setUser writes to it, so authState and every other
     * observer of currentUser update together.
     */
    val currentUser: LiveData<FirebaseUser?> = FirebaseAuthProvider.getCurrentUser()

    // Anonymous users count as not authorized
    val authState: LiveData<AuthState> = currentUser.map { user: FirebaseUser? ->
        when (user) {
            null -> AuthState.NOT_AUTHORIZED
            else -> if (!user.isAnonymous) AuthState.AUTHORIZED else AuthState.NOT_AUTHORIZED
        }
    }

    /**
     * Set true by signIn and back to false by setUser, onNotAuthorized and each failure branch of
     * onActivityResult.
     */
    val loading = MutableLiveData(false)

    private val sessionRestored = SingleLiveEvent<Boolean>()
    val sessionRestoredLive: LiveData<Boolean> = sessionRestored

    private val sessionStore = SessionStore()

    private val getLastSyncTimeUseCase = GetLastSyncTimeUseCase()

    /**
     * (count, last sync time) of a backup found at sign-in, to be offered for restore.
     */
    val backupFound: SingleLiveEvent<Pair<Int, Long>> = SingleLiveEvent()

    /**
     * Holds either a LONG-format date or the "never" string resource.
     */
    val lastSyncText: MutableLiveData<String> = MutableLiveData()

    /**
     * The worker is scheduled at once, before the coroutine has loaded the sync time or set the
     * user.
     */
    private fun onSessionRestored(user: FirebaseUser) {
        viewModelScope.launch {

            val lastSync: Date = getLastSyncTimeUseCase.execute()
            updateLastSyncText(lastSync)
            setUser(user)
        }
        BackupToFirebaseWorker.schedule(context)
    }

    /**
     * The failure value is ignored, and authError is left unchanged.
     */
    private fun onNotAuthorized(failure: Failure) {
        loading.value = false
    }

    /**
     * Null means no error to show; a network becoming available and setUser both reset it to null.
     */
    private val authError = MutableLiveData<Failure?>()
    val authErrorLive: LiveData<Failure?> = authError

    /**
     * The system calls onAvailable for every matching network, including one already connected at
     * registration, so a restore can start right after init and again on each reconnect.
     */
    private val networkCallback: NetworkCallback = object : NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            startRestoreSession()
            // The callback comes on a system thread, so the value is posted.
            authError.postValue(null)
        }
    }

    init {
        registerNetworkCallback(context, networkCallback)
    }

    private fun registerNetworkCallback(context: Context, callback: NetworkCallback) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val requestBuilder: NetworkRequest.Builder = NetworkRequest.Builder()
        // Only the internet capability is required, so any transport counts.
        connectivityManager.registerNetworkCallback(
            requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback
        )
    }

    private fun unregisterNetworkCallback(context: Context, callback: NetworkCallback) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(callback)
    }


    /**
     * Builds a new SessionRestorer for each attempt, so concurrent restores do not share one.
     */
    private fun startRestoreSession(): Job {
        return viewModelScope.launch {
            Log.i(tag, "Trying to restore firebase session")
            val sessionRestoreUseCase = SessionRestorer()
            val result = sessionRestoreUseCase.restore(SessionRestorer.Params(context))
            // Success goes to onSessionRestored with the user, failure to onNotAuthorized with the
            // Failure.
            result.fold(::onSessionRestored, ::onNotAuthorized)
        }
    }

    private fun updateLastSyncText(date: Date) {
        // A Date holding 0 ms is treated as "never synced" rather than shown as the epoch date.
        if (date.time == 0L) {
            lastSyncText.value = App.instance.resources.getString(R.string.last_sync_time_never)
            return
        }

        // LONG style uses the default locale and has no time of day.
        val df = DateFormat.getDateInstance(DateFormat.LONG)
        lastSyncText.value = df.format(date)
    }

    private fun setUser(user: FirebaseUser?) {
        // Runs on Main, and the shared user is only replaced when it differs from the current one,
        // which avoids a redundant emission.
        viewModelScope.launch(Dispatchers.Main) {
            Log.i(tag, "Settin current user")
            loading.postValue(false)
            val oldUser = FirebaseAuthProvider.getCurrentUser().value
            if (oldUser != user) {
                FirebaseAuthProvider.setCurrentUser(user)
            }
            authError.postValue(null)
        }
    }

    /**
     * Fires when Firebase turns down the signed-in Google account.
     */
    val signInFailed = SingleLiveEvent<Unit>()

    /**
     * Starts Google sign-in; its result comes back through onActivityResult.
     */
    fun signIn(fragment: Fragment) {
        // Loading is raised before the picker opens and is cleared only once onActivityResult
        // reaches a failure or a user.
        loading.value = true
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestProfile()
            .build()
        // The request code is how onActivityResult tells this result apart from others the
        // fragment receives.
        fragment.startActivityForResult(GoogleSignIn.getClient(context, options).signInIntent, RC_SIGN_IN)
    }

    fun signOut() {
        FirebaseAuth.getInstance().signOut()
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        // Passing null makes authState map to NOT_AUTHORIZED.
        setUser(null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes return here, and loading stays as it was.
        if (requestCode != RC_SIGN_IN) return
        val accountTask = GoogleSignIn.getSignedInAccountFromIntent(data)
        // For example, a dismissed account picker ends here as an UnknownFailure carrying the
        // task's exception.
        if (!accountTask.isSuccessful) {
            loading.value = false
            authError.value = Failure.UnknownFailure(accountTask.exception)
            return
        }
        // The Google ID token is exchanged for a Firebase credential; no access token is passed.
        val credential = GoogleAuthProvider.getCredential(accountTask.result.idToken, null)
        // With no executor given, the listener runs on the main thread, which is why .value is set
        // directly.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener { task ->
            val user = if (task.isSuccessful) task.result.user else null
            // A failed task and a successful task with no user are both reported as signInFailed.
            if (user == null) {
                loading.value = false
                signInFailed.value = Unit
            } else {
                onSignedIn(user)
            }
        }
    }

    /**
     * Like a restored session, and a backup found in the cloud store is offered for restore.
     */
    private fun onSignedIn(user: FirebaseUser) {
        // The backup check below runs alongside the restore coroutine, with no ordering between
        // them.
        onSessionRestored(user)
        viewModelScope.launch {
            val backupRepository = RemindersFirebaseRepository(user.uid)
            val count = backupRepository.getBackedUpReminders().size
            // Nothing is emitted for an empty backup; for example, three stored reminders give
            // Pair(3, sync time in epoch ms).
            if (count > 0) {
                backupFound.value = Pair(count, backupRepository.getBackupSyncTs().time)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this call the system would keep calling into the cleared ViewModel on each
        // network change.
        unregisterNetworkCallback(context, networkCallback)
    }

    companion object {
        const val RC_SIGN_IN = 9001
    }
}
