package firebase

import android.content.Context
import app.core.Failure
import app.core.Result
import app.core.awaitTask
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

/**
 * Gives the signed-in Firebase user. Without one, the Google account last signed in on this device
 * signs in to Firebase again; with neither, the result is an AuthError.
 */
class SessionRestorer {
    class Params(val context: Context)

    suspend fun restore(params: Params): Result<FirebaseUser, Failure> {
        val auth = FirebaseAuth.getInstance()
        val account = GoogleSignIn.getLastSignedInAccount(params.context)
        if (auth.currentUser == null && account != null) {
            try {
                awaitTask(auth.signInWithCredential(GoogleAuthProvider.getCredential(account.idToken, null)))
            } catch (e: Throwable) {
                return Result.FailureResult(Failure.UnknownFailure(e))
            }
        }
        val user = auth.currentUser ?: return Result.FailureResult(Failure.AuthError())
        return Result.Success(user)
    }
}
