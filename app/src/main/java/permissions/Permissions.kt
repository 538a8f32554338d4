/*
 * Requests POST_NOTIFICATIONS through a fragment, but only when it is not yet granted. Callers
 * must keep to API 33 and up, as RequiresApi demands.
 */
package permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

object Permissions {
    private const val NOTIFICATIONS_REQUEST_CODE = 1

    /** Asks for the notification permission unless it is already granted. */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun request(request: PermissionRequest) {
        val fragment = request.fragment
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives in the fragment's onRequestPermissionsResult under request
            // code 1.
            fragment.requestPermissions(arrayOf(permission), NOTIFICATIONS_REQUEST_CODE)
        }
    }
}
