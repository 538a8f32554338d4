/*
 * Adds an accept: application/json header to every request passing through the OkHttp chain.
 */
package app.components

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AcceptJsonInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val modifiedRequest = originalRequest.newBuilder()
            .addHeader("accept", "application/json")
            .build()
        // An IOException triggers one more attempt with the same request; a second failure
        // propagates.
        try {
            return chain.proceed(modifiedRequest)
        } catch (e: IOException) {
            return chain.proceed(modifiedRequest)
        }
    }
}
