/*
 * Holds one value for the whole definition: the first create builds it through the inherited
 * resolve while locked on this object, and every later create or resolve returns the stored value.
 */
package app.di

import definition.BeanDefinition
import platform.PlatformTools

/**
 * Single Instance Factory - create the instance once & keep it
 */
class SingleInstance<T>(beanDefinition: BeanDefinition<T>) : Instance<T>(beanDefinition) {
    private var value: T? = null

    private fun getValue(): T = value ?: error("Single instance created couldn't return value")

    override fun resolve(context: InstanceContext): T = if (value == null) super.resolve(context) else getValue()

    override fun create(context: InstanceContext): T {
        PlatformTools.synchronized(this) {
            if (!hasValue(context)) {
                value = resolve(context)
            }
        }
        return getValue()
    }

    fun hasValue(context: InstanceContext?): Boolean = value != null
}
