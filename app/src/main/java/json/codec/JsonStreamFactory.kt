package json.codec

import dg.b_2

internal object JsonStreamFactory {
    /**
     * Returns a JsonPrettyWriter only when json.c().m() is true; otherwise a plain
     * JsonStreamWriter over the same sink.
     */
    fun createWriter(sb: JsonStringSink, json: b_2): JsonStreamWriter {
        return if (json.c().m()) {
            JsonPrettyWriter(sb, json)
        } else {
            JsonStreamWriter(sb)
        }
    }
}
