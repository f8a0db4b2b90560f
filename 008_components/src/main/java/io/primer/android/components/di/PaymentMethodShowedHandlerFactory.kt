/*
 * Creates a DefaultPaymentMethodShowedHandler whose AnalyticsRepository is looked up in the
 * registries reachable from componentsContainer.sdk's container. Registries are scanned in order,
 * and the lookup stops at the first one that produces a repository. Each failed registry
 * contributes its message to the exception thrown when none succeeds.
 */
package io.primer.android.components.di

import io.primer.android.analytics.domain.repository.AnalyticsRepository
import io.primer.android.components.implementation.completion.DefaultPaymentMethodShowedHandler
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.payments.core.helpers.PaymentMethodShowedHandler

internal class PaymentMethodShowedHandlerFactory(
    private val componentsContainer: ComponentsContainer,
) : () -> PaymentMethodShowedHandler {

    override operator fun invoke(): PaymentMethodShowedHandler {
        // Resolved again on every invocation, so no container reference outlives a single call.
        val container = componentsContainer.sdk.invoke()
        val dependencyName = AnalyticsRepository::class.java.name
        // Each registry's map is indexed with this key, built from the class name and the KClass.
        val dependency = BindingKey(
            dependencyName,
            AnalyticsRepository::class
        )
        // Duplicate messages collapse, so when two registries both lack the binding, the chain
        // shows that message once with no " -> ".
        val errorMessages = mutableSetOf<String?>()

        return DefaultPaymentMethodShowedHandler(
            RegistryIterators.iterate(container).asSequence().firstNotNullOfOrNull {
                // An absent key reads as null and hits the else branch. Function0 bindings are
                // invoked anew each time, and Lazy bindings initialise once. Both results are
                // cast, so a mismatched binding throws and is handled by the catch.
                try {
                    @Suppress("UNCHECKED_CAST")
                    when(val value = it.map[dependency]) {
                        is Function0<*> -> value.invoke() as AnalyticsRepository
                        is Lazy<*> -> value.value as AnalyticsRepository
                        else -> throw IllegalStateException(
                            "Unregistered type ${AnalyticsRepository::class} for a key $dependencyName"
                        )
                    }
                } catch (e: Exception) {
                    // A null message is stored too, but filterNotNull removes it from the text of
                    // the final exception.
                    errorMessages.add(e.message)
                    null
                }
            } ?: throw IllegalStateException(
                "Unable to resolve type $dependencyName with dependency chain: " +
                    errorMessages.filterNotNull().joinToString(" -> ")
            )
        )
    }
}
