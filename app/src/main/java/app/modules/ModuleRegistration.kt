/*
 * Registers clazz as an extra type of the entry's definition under a scoped key, returning the
 * entry for chaining.
 */
package app.modules

import definitions.ModuleEntry
import definitions.createKey
import kotlin.reflect.KClass

fun <S : Any> ModuleEntry<out S>.bind(
  clazz: KClass<S>
): ModuleEntry<out S> {
  val registry = definition.registry
  registry.types = registry.types + clazz
  val key = createKey(clazz, registry.scopeName, registry.scopeId)
  container.addMapping(key, definition)
  return this
}
