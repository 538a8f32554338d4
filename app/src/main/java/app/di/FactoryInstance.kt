package app.di

import definition.BeanDefinition

/**
 * Resolves on every request without keeping the result
 */
class FactoryInstance<T>(beanDefinition: BeanDefinition<T>) : Instance<T>(beanDefinition) {
    /**
     * Each call builds a new value; nothing is stored.
     */
    override fun create(context: InstanceContext): T {
        return resolve(context)
    }
}
