package permissions

import androidx.fragment.app.Fragment

/** A request for the notification permission, asked from the given fragment. */
class PermissionRequest(val fragment: Fragment)
