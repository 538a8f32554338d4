/*
 * Declares a marker annotation for classes that can be read through reflection at runtime and is
 * listed in generated docs.
 */
package app.marker

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class RuntimeTypeMarker
