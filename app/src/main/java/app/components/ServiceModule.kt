package app.components

import org.koin.dsl.module

private val serviceModule = module {
    // The API service (NerfApi) is the single built by provideApiService in AppModule.
}

internal fun getServiceModule() = serviceModule
