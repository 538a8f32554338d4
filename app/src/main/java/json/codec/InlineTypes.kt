package json.codec

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.jsonUnquotedLiteralDescriptor

// Descriptors of the unsigned integer types
private val inlineTypes = setOf(
    UInt.serializer().descriptor,
    ULong.serializer().descriptor,
    UByte.serializer().descriptor,
    UShort.serializer().descriptor
)

/**
 * True only for an inline descriptor equal to jsonUnquotedLiteralDescriptor.
 */
internal val SerialDescriptor.isInlineSpecial: Boolean
    get() {
        return isInline && this == jsonUnquotedLiteralDescriptor
    }

/**
 * True only when the descriptor is inline and is one of the four in inlineTypes.
 */
internal val SerialDescriptor.isInlineBuiltin: Boolean
    get() {
        return isInline && inlineTypes.contains(this)
    }
