package json.codec

interface CharReader {
    /**
     * Reads up to count characters into buffer from bufferOffset on, and returns how many it read
     * (-1 at the end of the input).
     */
    fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int
}
