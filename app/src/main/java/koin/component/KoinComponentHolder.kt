/*
 * Wraps a given Koin instance so that callers can use it as a KoinComponent whose lookups resolve
 * against that instance.
 */
package koin.component

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class KoinComponentHolder(private val koin: Koin) : KoinComponent {
    override fun getKoin(): Koin = koin
}
