/*
 * Builds a new DefaultCheckoutSuccessHandler on each call, first resolving an AnalyticsRepository
 * from the registries reachable from the container that componentsContainer.sdk returns. It tries
 * the registries in iteration order, and the first one that yields a repository wins. If none
 * does, it throws an error that joins the failure messages from each registry it tried.
 */
package io.primer.android.components.di

import io.primer.android.analytics.domain.repository.AnalyticsRepository
import io.primer.android.components.implementation.completion.DefaultCheckoutSuccessHandler
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.payments.core.helpers.CheckoutSuccessHandler

internal class CheckoutSuccessHandlerFactory(
    private val componentsContainer: ComponentsContainer,
) : () -> CheckoutSuccessHandler {

    override operator fun invoke(): CheckoutSuccessHandler {
        // The container is fetched on every call rather than cached, so each handler is resolved
        // against whatever sdk returns at that moment.
        val container = componentsContainer.sdk.invoke()
        val dependencyName = AnalyticsRepository::class.java.name
        val dependency = BindingKey(
            dependencyName,
            AnalyticsRepository::class
        )
        // A set, so an identical message produced by several registries appears only once in the
        // final chain.
        val errorMessages = mutableSetOf<String?>()

        return DefaultCheckoutSuccessHandler(
            RegistryIterators.iterate(container).asSequence().firstNotNullOfOrNull {
                // A registry without the key yields null here and falls into the else branch. A
                // Function0 binding is called on every resolution, while a Lazy binding is built
                // at most once. A wrong type fails the cast and is caught below as well.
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
                    // Returning null makes firstNotNullOfOrNull try the next registry. For
                    // example, if registry A lacks the key and registry B holds a Lazy, B's
                    // repository is used and A's message is simply dropped.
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
