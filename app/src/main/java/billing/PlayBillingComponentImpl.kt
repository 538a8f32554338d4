/*
 * Tracks whether one fixed one-time in-app product is owned, exposed as a StateFlow<Boolean>, on
 * top of Google Play Billing. connect() starts the client; a successful setup queries existing
 * INAPP purchases and passes each through handlePurchase, which acknowledges unacknowledged ones
 * and writes purchasedState. launchPurchase loads product details for the fixed id and opens the
 * billing flow. The result comes back through purchasesListener into onPurchasesUpdated, which
 * feeds handlePurchase again. All coroutines run in this object's own scope.
 */
package billing

import android.content.Context
import androidx.activity.ComponentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayBillingComponentImpl(
    context: Context
) : BillingComponent, CoroutineScope {

    /**
     * The context holds no dispatcher, so plain launch calls run on Dispatchers.Default, and the
     * SupervisorJob stops one failed child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob()

    /**
     * Starts false and becomes true only once a purchase is confirmed or reported as already
     * owned.
     */
    private val purchasedState = MutableStateFlow(false)
    override val purchased: StateFlow<Boolean> = purchasedState.asStateFlow()

    private val stateListener = object : BillingClientStateListener {
        // A disconnect is ignored, and nothing here retries the connection.
        override fun onBillingServiceDisconnected() = Unit
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Owned purchases are reloaded only after a successful setup, which restores the
                // state when the app starts again.
                launch { withContext(Dispatchers.IO) { queryPurchases() } }
            }
        }
    }

    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        onPurchasesUpdated(result, purchases)
    }

    /**
     * Pending one-time purchases arrive with a non-PURCHASED state, so handlePurchase emits false
     * for them until they complete.
     */
    private val pendingPurchases = PendingPurchasesParams.newBuilder()
        .enableOneTimeProducts()
        .build()

    /**
     * Building the client does not connect it; connect() has to be called first.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesListener)
        .enablePendingPurchases(pendingPurchases)
        .build()

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list counts as empty. Each purchase gets its own concurrent coroutine, so
                // with several purchases the last emission to finish decides the state.
                purchases.orEmpty().forEach { purchase ->
                    launch { handlePurchase(purchase) }
                }
            }
            // Sets the state directly without looking at the purchases list.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchasedState.value = true
            }
            else -> Unit
        }
    }

    // Returns whether the new purchased state could be emitted.
    private suspend fun handlePurchase(purchase: Purchase): Boolean = withContext(Dispatchers.IO) {
        // tryEmit on a MutableStateFlow always succeeds, so this returns true. A PENDING purchase
        // resets the state to false even if it was true before.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return@withContext purchasedState.tryEmit(false)
        }

        if (purchase.isAcknowledged) {
            purchasedState.tryEmit(true)
        } else {
            val ackParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            val ack = withContext(Dispatchers.IO) { billingClient.acknowledgePurchase(ackParams) }
            // SERVICE_UNAVAILABLE and ITEM_ALREADY_OWNED count as success just like OK, and any
            // other code emits false.
            val ok = ack.responseCode == BillingClient.BillingResponseCode.OK
                    || ack.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                    || ack.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
            purchasedState.tryEmit(ok)
        }
    }

    private suspend fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val res = billingClient.queryPurchasesAsync(params)
        if (res.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Purchases are handled one after another, so the last one in the list sets the final
            // state.
            res.purchasesList.forEach { purchase -> handlePurchase(purchase) }
        }
    }

    /**
     * launchPurchase needs this connection. If the product query returns a non-OK code,
     * launchPurchase stops without reporting anything.
     */
    override fun connect() {
        billingClient.startConnection(stateListener)
    }

    override fun launchPurchase(activity: ComponentActivity) {
        launch {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("me.deft.nerfthis.full")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                )
                .build()

            val res = withContext(Dispatchers.IO) { billingClient.queryProductDetails(params) }

            if (res.billingResult.responseCode != BillingClient.BillingResponseCode.OK) return@launch
            // Picks the details entry whose id matches the requested one. A null list or no match
            // ends the purchase attempt silently.
            val details = res.productDetailsList?.firstOrNull { it.productId == "me.deft.nerfthis.full" } ?: return@launch

            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details)
                            .build()
                    )
                )
                .build()

            // This runs on the scope's Default dispatcher, and the BillingResult it returns is not
            // checked.
            billingClient.launchBillingFlow(activity, flowParams)
            // The outcome of the flow is delivered to purchasesListener
        }
    }
}
