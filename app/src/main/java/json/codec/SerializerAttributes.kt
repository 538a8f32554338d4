/*
 * Caches typed values in a two-level concurrent map, keyed first by SerialDescriptor and then by
 * AttributeKey. getOrCompute reads a value and, on a miss, calls defaultValue and stores the
 * result. AttributeKey has no state and does not override equals, so keys compare by identity. The
 * same key instance must be used to read back what was stored.
 */
package json.codec

import kotlinx.serialization.descriptors.SerialDescriptor

internal class SerializerAttributes {
    class AttributeKey<T>

    private val attributes =
        ConcurrentMapFactory.newConcurrentMap<SerialDescriptor, MutableMap<AttributeKey<*>, Any>>(16)

    /**
     * Получение значения атрибута для дескриптора.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getAttribute(descriptor: SerialDescriptor, key: AttributeKey<T>): T? {
        /**
         * A missing descriptor or key yields null. The cast is unchecked, so the result type rests
         * on the key's T.
         */
        return attributes[descriptor]?.get(key) as? T
    }

    /**
     * Получение значения или создание нового через [defaultValue].
     */
    fun <T : Any> getOrCompute(
        descriptor: SerialDescriptor,
        key: AttributeKey<T>,
        defaultValue: () -> T
    ): T {
        // The read and the put are separate steps. Two threads that miss at once may both call
        // defaultValue; each returns its own value, and the later write stays.
        return getAttribute(descriptor, key) ?: defaultValue().also {
            putAttribute(descriptor, key, it)
        }
    }

    /**
     * Запись значения атрибута.
     */
    fun <T : Any> putAttribute(descriptor: SerialDescriptor, key: AttributeKey<T>, value: T) {
        // The inner map is created with capacity 2 on the first attribute stored for a descriptor.
        attributes.getOrPut(descriptor) {
            ConcurrentMapFactory.newConcurrentMap(2)
        }[key] = value
    }
}
