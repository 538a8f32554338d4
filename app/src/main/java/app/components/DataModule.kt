package app.components

import game.repository.GameRepository
import game.repository.GameRepositoryImpl
import org.koin.dsl.module

private val dataModule = module {
    // One shared repository; its dispatcher comes from the injected provider.
    single<GameRepository> {
        GameRepositoryImpl(
            apiService = get(),
            dispatchersProvider = get()
        )
    }
}

internal fun getDataModule() = dataModule
