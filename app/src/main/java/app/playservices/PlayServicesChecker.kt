/*
 * Implements AvailabilityChecker by asking GoogleApiAvailability about the context; any status
 * other than ConnectionResult.SUCCESS, such as missing or outdated services, counts as
 * unavailable.
 */
package app.playservices

import android.content.Context
import availability.AvailabilityChecker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PlayServicesChecker(private val context: Context) : AvailabilityChecker {

  override fun isAvailable(): Boolean {
    val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    return result == ConnectionResult.SUCCESS
  }
}
