/*
 * Resolves the ValidatorFactory binding from the module's own map, keyed by class name and KClass,
 * and wraps it in a ValidatorFactoryHolder. Only this one map is checked, so a missing binding
 * throws IllegalStateException from error(), and a wrongly typed one throws ClassCastException.
 */
package io.primer.android.internal

internal class ValidatorFactoryProvider(
    private val instantiationContext: PaymentMethodFactoryDependencyModule
) : () -> ValidatorFactoryHolder {

    override fun invoke(): ValidatorFactoryHolder {
        val name = ValidatorFactory::class.java.name
        // Registered entries are either factories or lazily created instances.
        val dependency1 =
            when (val factory = instantiationContext.map[BindingKey(name, ValidatorFactory::class)]) {
                is Function0<*> -> factory.invoke() as ValidatorFactory
                is Lazy<*> -> factory.value as ValidatorFactory
                else -> error("Unregistered type ${ValidatorFactory::class}")
            }
        return ValidatorFactoryHolder(dependency1)
    }
}
