/*
 * Serial form of enum entries that keeps only the enum class.
 */
package enumentries

import java.io.Serializable

public class SerializedEnumEntries<E : Enum<E>> internal constructor(entries: Array<E>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    private val enumClass: Class<E> = entries.javaClass.componentType!! as Class<E>

    private companion object {
        private const val serialVersionUID: Long = 0L
    }

    /**
     * On reading, the list is rebuilt from the class's current constants.
     */
    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)
}
