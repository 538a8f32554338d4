package koin.android.ext

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * Returns the component's Koin instance if it has one or, otherwise, the
 * global one
 */
@Suppress("Unused")
fun ComponentCallbacks.getKoin(): Koin = when(this) {
    is KoinComponent -> getKoin()
    else -> GlobalContext.get()
}
