/*
 * Defers building a ComponentFactory for the held payment method until invoked; each call builds a
 * new one.
 */
package io.primer.android.internal

internal class ComponentHolderLambda(
    private val holder: MultibancoPaymentMethod
) : Function0<ComponentFactory> {

    override fun invoke(): ComponentFactory {
        return ComponentFactory(holder)
    }
}
