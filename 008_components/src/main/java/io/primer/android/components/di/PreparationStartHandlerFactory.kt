/*
 * Constructs a DefaultPreparationStartHandler, handing it an AnalyticsRepository found by scanning
 * the registries reachable from componentsContainer.sdk's container. The scan is lazy and ordered,
 * and it ends at the first registry that produces a repository. Every failure on the way adds its
 * message to a chain, which is thrown as an IllegalStateException only when no registry succeeds.
 */
package io.primer.android.components.di

import io.primer.android.analytics.domain.repository.AnalyticsRepository
import io.primer.android.components.implementation.completion.DefaultPreparationStartHandler
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.payments.core.helpers.PreparationStartHandler

internal class PreparationStartHandlerFactory(
    private val componentsContainer: ComponentsContainer,
) : () -> PreparationStartHandler {

    override operator fun invoke(): PreparationStartHandler {
        // Read anew on each invocation instead of once at construction.
        val container = componentsContainer.sdk.invoke()
        val dependencyName = AnalyticsRepository::class.java.name
        // Built from the class name and the KClass, and used as the lookup key in every registry's
        // map.
        val dependency = BindingKey(
            dependencyName,
            AnalyticsRepository::class
        )
        // Order-preserving set. For example, failures "X", "X", "Y" are reported as "X -> Y".
        val errorMessages = mutableSetOf<String?>()

        return DefaultPreparationStartHandler(
            RegistryIterators.iterate(container).asSequence().firstNotNullOfOrNull {
                // A null lookup result reaches the else branch and throws. Function0 providers run
                // per lookup, and Lazy holders initialise once. A value of the wrong type fails
                // the cast, which the catch below also handles.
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
                    // Turning the failure into null lets the sequence advance to the next
                    // registry.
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
