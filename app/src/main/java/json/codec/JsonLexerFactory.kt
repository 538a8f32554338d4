package json.codec

import dg.b_2

internal object JsonLexerFactory {
    /**
     * Uses StringJsonLexer unless json.c().a() is true; otherwise ReaderJsonLexer over the same
     * source.
     */
    fun createLexer(json: b_2, source: String): StringJsonLexer {
        return if (!json.c().a()) {
            StringJsonLexer(source)
        } else {
            ReaderJsonLexer(source)
        }
    }
}
