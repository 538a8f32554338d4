package json.codec

interface CharReader {
    /**
     * Writes into buffer starting at bufferOffset, requesting count characters, and returns an
     * Int.
     */
    fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int
}
