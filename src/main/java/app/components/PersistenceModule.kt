package app.components

import billing.BillingComponent
import billing.BillingComponentImpl
import billingdata.BillingDataSource
import billingdata.BillingSource
import org.koin.dsl.module

private val persistenceModule = module {
    single<BillingSource> {
        // The single dependency is resolved from Koin when this source is first requested.
        BillingDataSource(get())
    }

    // The component itself is produced by the built object, not registered directly
    single<BillingComponent> {
        // Because this is a single, create() runs once, on first resolution, and that result is
        // shared by every consumer.
        BillingComponentImpl(
            settings = get(),
            context = get(),
            sharedPreferences = get()
        ).create()
    }
}

internal fun getPersistenceModule() = persistenceModule
