/*
 * Scans JSON held entirely in a String, keeping its cursor in currentPosition. Each method skips
 * space, newline, carriage return and tab before it looks at a character. peekToken and expect
 * consume the character they look at, while hasValueStart and skipWhitespace stop on it. A cursor
 * of -1 makes expect fail, skipWhitespace return it unchanged and hasValueStart return false.
 */
package json.codec

internal open class StringJsonLexer(override val source: String) : JsonLexer() {

    /**
     * Returns the string after the key only when an object start (token 6) with keyToMatch as its
     * first key is followed by a colon (token 5). In every case, including a match, the finally
     * block resets to the entry position and then calls advance().
     */
    override fun matchKey(keyToMatch: String, isLenient: Boolean): String? {
        // The snapshot lets the finally block undo whatever the peeks and takes below consumed.
        val positionSnapshot = currentPosition
        try {
            val token = peekToken()
            if (token == 6.toByte() && takeString(isLenient) == keyToMatch) {
                advance()
                return if (peekToken() == 5.toByte()) takeString(isLenient) else null
            }
            return null
        } finally {
            currentPosition = positionSnapshot
            advance()
        }
    }

    override fun checkIndex(index: Int): Int {
        // Indexes at or past the end map to -1; for example, index 5 in a five-character source.
        return if (index < source.length) index else -1
    }

    override fun skipWhitespace(): Int {
        var position = currentPosition
        if (position == -1) return position
        while (position < source.length) {
            when (source[position]) {
                ' ', '\n', '\r', '\t' -> position++
                else -> break
            }
        }
        currentPosition = position
        return position
    }

    override fun hasValueStart(): Boolean {
        var position = currentPosition
        if (position == -1) return false
        while (position < source.length) {
            when (source[position]) {
                ' ', '\n', '\r', '\t' -> position++
                else -> {
                    currentPosition = position
                    return isValueStart(source[position])
                }
            }
        }
        currentPosition = position
        return false
    }

    override fun consumeString(): String {
        expect('"')
        val prev = currentPosition
        val closingQuote = source.indexOf('"', prev, false)
        if (closingQuote == -1) {
            skipUnterminatedString()
            failWithToken(1, false)
        }
        var nextEscapeCharIndex = prev
        // Only characters before the closing quote are scanned. The first backslash hands the rest
        // to the escape-aware overload, starting from currentPosition.
        while (nextEscapeCharIndex < closingQuote) {
            when (source[nextEscapeCharIndex]) {
                '\\' -> return consumeString(source, currentPosition, nextEscapeCharIndex)
            }
            ++nextEscapeCharIndex
        }
        // No escape chars
        val string = source.substring(prev, closingQuote)
        currentPosition = closingQuote + 1
        return string
    }

    override fun peekToken(): Byte {
        var position = currentPosition
        while (position != -1 && position < source.length) {
            val positionSnapshot = position
            position++
            val ch = source[positionSnapshot]
            return when (ch) {
                ' ', '\n', '\r', '\t' -> continue
                else -> {
                    // The cursor moves past the token character, so the next call sees the next
                    // token; in "  {" it ends at 3.
                    currentPosition = position
                    ch.toToken()
                }
            }
        }

        // Input that is exhausted or only whitespace, or a cursor of -1, leaves the cursor at
        // source.length and returns 10.
        currentPosition = source.length
        return 10
    }

    override fun expect(expected: Char) {
        if (currentPosition == -1) fail(expected)
        var position = currentPosition
        while (position < source.length) {
            val positionSnapshot = position
            position++
            val ch = source[positionSnapshot]
            when (ch) {
                ' ', '\n', '\r', '\t' -> continue
                else -> {
                    currentPosition = position
                    if (ch == expected) return
                    fail(expected)
                }
            }
        }

        // Reaching the end without any non-whitespace character sets the cursor to -1 before
        // failing.
        currentPosition = -1
        fail(expected)
    }
}
