/*
 * Builds StripeValidationRules from rules in the dependency module's map; it can also be called as
 * a plain function.
 */
package io.primer.android.internal

import kotlin.Lazy

internal class StripeRulesFactory(private val registry: StripeAchDependencyModule) :
    () -> StripeValidationRules {

    override fun invoke() = createRules()

    fun createRules(): StripeValidationRules = StripeValidationRules(
        registry.resolveRule<ValidStripePublishableKeyRule>(),
        registry.resolveRule<StripeMandateValidator>()
    )

    private inline fun <reified T : Any> StripeAchDependencyModule.resolveRule(): T {
        // Each entry is keyed by class name and class. A factory is called on every lookup and a
        // Lazy gives its value; any other or missing entry raises an error.
        return when (val rule = map[BindingKey(T::class.java.name, T::class)]) {
            is Function0<*> -> rule()
            is Lazy<*> -> rule.value
            else -> error("Unregistered type ${T::class}")
        } as T
    }
}
