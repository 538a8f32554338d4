/*
 * A list view over an enum's values array that finds elements by ordinal instead of scanning, and
 * serializes only through SerializedEnumEntries.
 */
package enumentries

import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>,
) : AbstractList<T>(), EnumEntries<T>, Serializable {

    /**
     * Direct deserialization is refused; writeReplace makes the stream hold SerializedEnumEntries
     * instead.
     */
    private fun readObject(stream: ObjectInputStream) {
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }

    private fun writeReplace(): Any = SerializedEnumEntries(entries)

    override operator fun contains(element: T): Boolean = containsEntry(element)

    override val size: Int
        get() = entries.size

    // each entry sits at the position of its ordinal
    fun containsEntry(element: T): Boolean = entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int = indexOfEntry(element)

    /**
     * Returns -1 when the ordinal is past the array end or its slot holds a different instance.
     */
    fun indexOfEntry(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = lastIndexOfEntry(element)

    /**
     * Enum constants are distinct, so the first and last index are the same.
     */
    fun lastIndexOfEntry(element: T): Int = indexOfEntry(element)
}
