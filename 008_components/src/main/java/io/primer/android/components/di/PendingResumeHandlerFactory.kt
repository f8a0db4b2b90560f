/*
 * Produces a DefaultPendingResumeHandler after resolving an AnalyticsRepository from the
 * registries that RegistryIterators yields for the sdk container. It takes the first registry in
 * order whose binding yields a repository. Exceptions from the other registries are collected
 * rather than rethrown, and they form the message of the error raised only if every registry
 * fails.
 */
package io.primer.android.components.di

import io.primer.android.analytics.domain.repository.AnalyticsRepository
import io.primer.android.components.implementation.completion.DefaultPendingResumeHandler
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.payments.core.resume.domain.handler.PendingResumeHandler

internal class PendingResumeHandlerFactory(
    private val componentsContainer: ComponentsContainer,
) : () -> PendingResumeHandler {

    override operator fun invoke(): PendingResumeHandler {
        // Fetched per call, so later changes to what sdk returns affect handlers built afterwards.
        val container = componentsContainer.sdk.invoke()
        val dependencyName = AnalyticsRepository::class.java.name
        // This key is the only thing each registry's map is queried with.
        val dependency = BindingKey(
            dependencyName,
            AnalyticsRepository::class
        )
        // Set semantics drop repeated messages; insertion order is kept in the joined chain.
        val errorMessages = mutableSetOf<String?>()

        return DefaultPendingResumeHandler(
            RegistryIterators.iterate(container).asSequence().firstNotNullOfOrNull {
                // Missing bindings surface as null and go to the else branch. A provider function
                // is called on each lookup, whereas a Lazy value is computed on first access only.
                // A failed cast also throws into the catch.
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
                    // The null return keeps the search going instead of aborting on the first
                    // registry that cannot supply the repository.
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
