/*
 * Keeps one instance per scope id, built through the inherited resolve on the first create for
 * that scope and returned from the map afterwards. release hands the stored value to onClose and
 * then drops it, so a later create for that id builds a new one.
 */
package app.di

import definition.BeanDefinition
import platform.PlatformTools
import scope.Scope

/**
 * Scoped Instance Factory - keep the instance in a dedicated scope
 */
class ScopedInstance<T>(beanDefinition: BeanDefinition<T>) : Instance<T>(beanDefinition) {
    private val instances = HashMap<String, T>()

    fun release(scope: Scope?) {
        scope?.let {
            beanDefinition.callbacks.onClose?.invoke(instances[scope.id])
            instances.remove(scope.id)
        }
    }

    override fun resolve(context: InstanceContext): T =
        if (instances[context.scope.id] == null) {
            super.resolve(context)
        } else {
            instances[context.scope.id]
                ?: error("Scoped instance not found for ${context.scope.id} in $beanDefinition")
        }

    override fun create(context: InstanceContext): T {
        // Only a scope whose qualifier equals the definition's scope may hold this instance; any
        // other scope throws before anything is built.
        if (context.scope.qualifier != beanDefinition.scope) {
            error("Wrong Scope: trying to open instance for ${context.scope.id} in $beanDefinition")
        }
        PlatformTools.synchronized(this) {
            if (!hasInstance(context)) {
                instances[context.scope.id] = resolve(context)
            }
        }
        return instances[context.scope.id]
            ?: error("Scoped instance not found for ${context.scope.id} in $beanDefinition")
    }

    fun hasInstance(context: InstanceContext?) = instances[context?.scope?.id ?: return false] != null
}
