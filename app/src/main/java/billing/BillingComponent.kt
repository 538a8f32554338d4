package billing

import androidx.activity.ComponentActivity
import kotlinx.coroutines.flow.StateFlow

/**
 * Purchase state of the full version; false until a purchase is confirmed.
 */
interface BillingComponent {

    val purchased: StateFlow<Boolean>

    fun connect()

    fun launchPurchase(activity: ComponentActivity)
}
