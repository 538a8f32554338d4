package zalvevo

import android.content.Context

/**
 * Provide (or resolve) a Context instance
 */
fun uj.a_2.resolveContext(): Context {
    try {
        return this.e(Context::class, null, null)
    } catch (e: Exception) {
        // Any resolution failure is rethrown with this setup hint.
        throw yi.a_2("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
    }
}
