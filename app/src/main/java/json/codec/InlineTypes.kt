package json.codec

import dg.j_2
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor

// Descriptors of the unsigned integer types
private val inlineTypes = setOf(
    UInt.serializer().descriptor,
    ULong.serializer().descriptor,
    UByte.serializer().descriptor,
    UShort.serializer().descriptor
)

/**
 * True only for an inline descriptor equal to j_2.i().
 */
internal val SerialDescriptor.isInlineSpecial: Boolean
    get() {
        return isInline && this == j_2.i()
    }

/**
 * True only when the descriptor is inline and is one of the four in inlineTypes.
 */
internal val SerialDescriptor.isInlineBuiltin: Boolean
    get() {
        return isInline && inlineTypes.contains(this)
    }
