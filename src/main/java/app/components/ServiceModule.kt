package app.components

import org.koin.dsl.module
import service.ApiService
import service.ApiServiceImpl

private val serviceModule = module {
    // A single, so all consumers share one ApiServiceImpl, built on first request.
    single<ApiService> { ApiServiceImpl(get()) }
}

internal fun getServiceModule() = serviceModule
