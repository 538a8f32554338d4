/*
 * Creates ConcurrentHashMap instances with a given initial capacity, typed as MutableMap.
 */
package json.codec

import java.util.concurrent.ConcurrentHashMap

internal object ConcurrentMapFactory {
    fun <K, V> newConcurrentMap(initialCapacity: Int): MutableMap<K, V> =
        ConcurrentHashMap(initialCapacity)
}
