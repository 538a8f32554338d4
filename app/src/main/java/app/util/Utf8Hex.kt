/*
 * Holds low-level helpers for UTF-8 text and hex digits. The main routine walks UTF-8 bytes one
 * code point at a time, validating each sequence, to find how many UTF-16 chars come before a
 * given code point; utf8ToUtf16Index is its entry point. The remaining helpers copy a byte range
 * from a ByteString into a Buffer and convert between nibble values and hex characters.
 */
package app.util

import okio.Buffer
import okio.ByteString

/**
 * Bytes 61 F0 9F 98 80 62 ('a', a 4-byte emoji, 'b') with i = 2 give 3, since the emoji takes two
 * UTF-16 chars.
 */
internal fun utf8ToUtf16Index(bs: ByteArray, i: Int): Int {
    return computeUtf16Index(bs, i)
}

// Counts the UTF-16 chars that come before code point 'i' of the UTF-8 bytes.
// Returns -1 if a control character or a malformed sequence comes first.
private fun computeUtf16Index(bs: ByteArray, i: Int): Int {
    // count is the byte offset, codePointIndex the number of code points started, and charCount
    // the UTF-16 units consumed so far.
    var count = 0
    var charCount = 0
    var codePointIndex = 0
    while (count < bs.size) {
        // The post-increment gives index the number of the code point being read now, which every
        // branch compares with i.
        val index = codePointIndex++
        val b = bs[count].toInt() // Check the first byte to see how many there are.

        // Bytes are signed, so b >= 0 is exactly the single-byte range 0x00 to 0x7F, and lead
        // bytes of longer sequences are negative.
        if (b >= 0) {
            // 1-byte codepoints
            if (index == i) return charCount
            // The index == i check runs before this test, so a control char at position i still
            // returns its offset; only one before i yields -1.
            if ((b != '\n'.code && b != '\r'.code && (b in 0 until 32 || b in 127 until 160)) || // Non printables
                b == 0xfffd // "Replacement character" when unable to decode
            ) return -1
            charCount += if (b < 0x10000) 1 else 2
            count += 1
        } else if ((b shr 5) == -2) { // 2-byte codepoints
            // A sequence cut short by the end of the array is malformed, yet it still maps if it
            // is the requested code point.
            if (count + 1 >= bs.size) {
                if (index == i) return charCount
                return -1
            }
            val c1 = bs[count + 1].toInt()
            // Continuation bytes must have the form 10xxxxxx.
            if ((c1 and 0xc0) != 0x80) {
                if (index == i) return charCount
                return -1
            }
            // The XORs merge the payload bits of both bytes and cancel the marker and
            // sign-extension bits, leaving the code point.
            val cp = (b shl 6) xor c1 xor 0xf80
            // A value below 0x80 belongs in one byte, so this is an overlong encoding.
            if (cp < 0x80) {
                if (index == i) return charCount
                return -1
            }
            if (index == i) return charCount
            if ((cp != '\n'.code && cp != '\r'.code && (cp in 0 until 32 || cp in 127 until 160)) || // Non printables
                cp == 0xfffd // "Replacement character" when unable to decode
            ) return -1
            charCount += if (cp < 0x10000) 1 else 2
            count += 2
        } else if ((b shr 4) == -2) { // 3-byte codepoints
            if (count + 2 >= bs.size) {
                if (index == i) return charCount
                return -1
            }
            val c1 = bs[count + 1].toInt()
            if ((c1 and 0xc0) != 0x80) {
                if (index == i) return charCount
                return -1
            }
            val c2 = bs[count + 2].toInt()
            if ((c2 and 0xc0) != 0x80) {
                if (index == i) return charCount
                return -1
            }
            val cp = (b shl 12) xor (c1 shl 6) xor c2 xor -0x1e080
            if (cp < 0x800) {
                if (index == i) return charCount
                return -1
            }
            // UTF-16 surrogate halves may not appear as encoded code points.
            if (cp in 0xD800..0xDFFF) {
                if (index == i) return charCount
                return -1
            }
            if (index == i) return charCount
            if ((cp != '\n'.code && cp != '\r'.code && (cp in 0 until 32 || cp in 127 until 160)) || // Non printables
                cp == 0xfffd // "Replacement character" when unable to decode
            ) return -1
            charCount += if (cp < 0x10000) 1 else 2
            count += 3
        } else if ((b shr 3) == -2) { // 4-byte codepoints
            if (count + 3 >= bs.size) {
                if (index == i) return charCount
                return -1
            }
            val c1 = bs[count + 1].toInt()
            if ((c1 and 0xc0) != 0x80) {
                if (index == i) return charCount
                return -1
            }
            val c2 = bs[count + 2].toInt()
            if ((c2 and 0xc0) != 0x80) {
                if (index == i) return charCount
                return -1
            }
            val c3 = bs[count + 3].toInt()
            if ((c3 and 0xc0) != 0x80) {
                if (index == i) return charCount
                return -1
            }
            val cp = (b shl 18) xor (c1 shl 12) xor (c2 shl 6) xor c3 xor 0x381f80
            // Anything above 0x10FFFF lies outside Unicode.
            if (cp > 0x10FFFF) {
                if (index == i) {
                    return charCount
                }
                return -1
            }
            if (cp in 0xD800..0xDFFF) {
                if (index == i) {
                    return charCount
                }
                return -1
            } // Surrogates disallowed
            // A 4-byte form of a value below 0x10000 is overlong.
            if (cp < 0x10000) {
                if (index == i) return charCount
                return -1
            }
            if (index == i) return charCount
            if ((cp != '\n'.code && cp != '\r'.code && (cp in 0 until 32 || cp in 127 until 160)) || // Non printables
                cp == 0xfffd // "Replacement character" when unable to decode
            ) return -1
            // Only this branch can reach cp >= 0x10000, and such a code point needs a surrogate
            // pair, hence 2.
            charCount += if (cp < 0x10000) 1 else 2
            count += 4
        } else {
            // Any other lead byte, such as a stray continuation byte or 0xF8 and above, is
            // malformed.
            if (index == i) return charCount
            return -1
        }
    }

    // Reached when i is at or past the number of code points, giving the total UTF-16 length of
    // the bytes.
    return charCount
}

/**
 * Writes bytes offset until offset + byteCount of this byte string into buffer.
 */
internal fun ByteString.copyBytes(
    buffer: Buffer,
    offset: Int,
    byteCount: Int,
) {
    buffer.write(toByteArray(), offset, byteCount)
}

/**
 * Indexing by a nibble 0 to 15 yields its lowercase hex digit.
 */
internal val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
)

/**
 * Accepts both letter cases, so 'B' and 'b' both give 11; any other char throws.
 */
internal fun Char.hexDigitToInt(): Int = when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}
