package app.modules

import di.ModuleDefinition

/**
 * Inline: the declaration block runs at once, with the new definition as receiver.
 */
inline fun createModule(withCreateOnStart: Boolean = false,
                        moduleDeclaration: ModuleDefinition.() -> Unit): ModuleDefinition {
  val m = ModuleDefinition(withCreateOnStart)
  moduleDeclaration(m)
  return m
}
