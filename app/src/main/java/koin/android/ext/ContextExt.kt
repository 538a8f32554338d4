/*
 * Fetches the Android Context registered in a Koin scope and turns any lookup failure into
 * MissingAndroidContextException, which tells how to register one.
 */
package koin.android.ext

import android.content.Context
import org.koin.android.error.MissingAndroidContextException
import org.koin.core.scope.Scope

/**
 * Provide (or resolve) a Context instance
 */
fun Scope.resolveContext(): Context {
    try {
        return this.get(Context::class, null, null)
    } catch (e: Exception) {
        throw MissingAndroidContextException("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
}
