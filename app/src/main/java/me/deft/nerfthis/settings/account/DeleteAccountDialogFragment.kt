/*
 * Confirmation dialog for deleting the account. On confirm it starts deleting the current Firebase
 * user, signs the Google client out, and publishes a null user through FirebaseAuthProvider.
 * Cancel only closes the dialog.
 */
package me.deft.nerfthis.settings.account

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import firebase.FirebaseAuthProvider
import me.deft.nerfthis.R

/**
 * Asks before deleting the signed-in account; deleting it signs the user out.
 */
class DeleteAccountDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.delete_account_dialog_text)
            .setPositiveButton(R.string.delete_account_confirm) { _, _ ->
                FirebaseAuth.getInstance().currentUser?.delete()
                // After the Google sign-out, SessionRestorer finds no last signed-in account to
                // sign back in to Firebase.
                GoogleSignIn.getClient(requireContext(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
                FirebaseAuthProvider.setCurrentUser(null)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
