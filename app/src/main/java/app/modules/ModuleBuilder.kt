/*
 * Creates a Koin Module, runs the declaration lambda with it as receiver, and returns it.
 */
package app.modules

import org.koin.core.module.Module

inline fun createModule(withCreateOnStart: Boolean = false,
                        moduleDeclaration: Module.() -> Unit): Module {
  val m = Module(withCreateOnStart)
  moduleDeclaration(m)
  return m
}
