package errors

import android.content.Context
import app.core.Failure
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import me.deft.nerfthis.R

/**
 * The text shown for a sign-in failure: Google's status code picks it when the failure carries
 * one.
 */
object AuthErrorMessages {
    fun message(failure: Failure, context: Context): String =
        when (((failure as? Failure.UnknownFailure)?.cause as? ApiException)?.statusCode) {
            CommonStatusCodes.NETWORK_ERROR -> context.getString(R.string.error_no_network)
            GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> context.getString(R.string.auth_error_cancelled)
            else -> context.getString(R.string.auth_error)
        }
}
