package app.settings.domain

import app.settings.data.SettingsRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits once after each change of the platform selection (nothing on start).
 */
class ObserveSelectedPlatformsChangedUseCase(private val settingsRepository: SettingsRepository) {
    fun observe(): Flow<Unit> = callbackFlow {
        val listener = settingsRepository.registerPlatformsListener { trySend(Unit) }
        awaitClose { settingsRepository.unregister(listener) }
    }
}
