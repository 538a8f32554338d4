// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves. A plain local sign-in: no Google or Firebase service is reached. signInWithCredential
// signs in one local user made from the Google ID token's claims (sub, name, picture), the claims
// the real service reads from that token after checking it; signOut and FirebaseUser.delete sign
// that user out. The user lives in this process's memory only.
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import org.json.JSONObject

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    val uid: String?
        get() = currentUser?.uid

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = try {
            val payload = credential.idToken!!.split(".")[1]
            val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            FirebaseUser(
                claims.getString("sub"),
                claims.optString("name").ifEmpty { null },
                claims.optString("picture").ifEmpty { null }?.let(Uri::parse)
            )
        } catch (e: Exception) {
            return Tasks.forException(FirebaseException("The supplied auth credential is malformed", e))
        }
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser(val uid: String, val displayName: String?, val photoUrl: Uri?) {
    val isAnonymous: Boolean
        get() = false

    fun delete(): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }
}

open class AuthCredential internal constructor(internal val idToken: String?)

class AuthResult(val user: FirebaseUser?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}
