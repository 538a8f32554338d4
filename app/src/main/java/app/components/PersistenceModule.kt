package app.components

import billing.BillingComponent
import billing.PlayBillingComponentImpl
import org.koin.dsl.module

private val persistenceModule = module {
    single<BillingComponent> {
        // Because this is a single, it is created once, on first resolution, and shared by every
        // consumer.
        PlayBillingComponentImpl(
            context = get()
        )
    }
}

internal fun getPersistenceModule() = persistenceModule
