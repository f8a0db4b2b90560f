/*
 * Each call creates a new ComponentFactory from the stored ComponentContainer.
 */
package io.primer.android.internal

class ComponentFactoryLambda(val source: ComponentContainer) : () -> ComponentFactory {

    override fun invoke(): ComponentFactory = ComponentFactory(source)
}
