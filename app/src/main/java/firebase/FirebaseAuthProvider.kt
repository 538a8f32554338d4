package firebase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * The signed-in Firebase user, observable app-wide. It starts from FirebaseAuth's current user.
 */
object FirebaseAuthProvider {
    private val currentUser = MutableLiveData<FirebaseUser?>(FirebaseAuth.getInstance().currentUser)

    fun getCurrentUser(): LiveData<FirebaseUser?> = currentUser

    fun setCurrentUser(user: FirebaseUser?) {
        currentUser.value = user
    }
}
