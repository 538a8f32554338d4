package json.codec

import kotlinx.serialization.json.Json

internal object JsonLexerFactory {
    /**
     * Uses StringJsonLexer unless json.configuration.allowComments is true; otherwise
     * ReaderJsonLexer over the same source.
     */
    fun createLexer(json: Json, source: String): StringJsonLexer {
        return if (!json.configuration.allowComments) {
            StringJsonLexer(source)
        } else {
            ReaderJsonLexer(source)
        }
    }
}
