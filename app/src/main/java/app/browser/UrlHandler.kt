/*
 * Opens URLs, and invoke lets a handler be called directly by forwarding to openUrl.
 */
package app.browser

interface UrlHandler {
    fun openUrl(url: String)

    operator fun invoke(url: String) = openUrl(url)
}
