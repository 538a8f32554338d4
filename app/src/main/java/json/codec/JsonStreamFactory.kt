package json.codec

import kotlinx.serialization.json.Json

internal object JsonStreamFactory {
    /**
     * Returns a JsonPrettyWriter only when json.configuration.prettyPrint is true; otherwise a
     * plain JsonStreamWriter over the same sink.
     */
    fun createWriter(sb: JsonStringSink, json: Json): JsonStreamWriter {
        return if (json.configuration.prettyPrint) {
            JsonPrettyWriter(sb, json)
        } else {
            JsonStreamWriter(sb)
        }
    }
}
