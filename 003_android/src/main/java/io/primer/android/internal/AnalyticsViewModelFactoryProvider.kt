/*
 * Resolves an AnalyticsInteractor from the registries reachable through the SDK container and
 * wraps it in a new AnalyticsViewModelFactory on each invocation. Registries are tried in
 * iteration order and the first that yields an instance wins; every failed attempt's message is
 * recorded so that, when none succeeds, the thrown error lists them.
 */
package io.primer.android.internal

import kotlin.collections.filterNotNull
import kotlin.collections.joinToString

internal class AnalyticsViewModelFactoryProvider(
    private val container: ConfigurationDependencyModule,
) : () -> AnalyticsViewModelFactory {
    override fun invoke(): AnalyticsViewModelFactory {
        val sdkContainer = container.sdkContainer
        val name = AnalyticsInteractor::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var interactor: AnalyticsInteractor? = null
        // Tries each registered container in turn, collecting the failure messages.
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            interactor = try {
                // A missing key yields null and falls into the else branch; that error and any
                // failed cast are caught below, so the search continues.
                when (val registered =
                    dependencyContainer.map[BindingKey(name, AnalyticsInteractor::class)]) {
                    is Function0<*> -> registered.invoke() as AnalyticsInteractor
                    is Lazy<*> -> registered.value as AnalyticsInteractor
                    else -> error("Unregistered type ${AnalyticsInteractor::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            if (interactor != null) break
        }
        if (interactor != null) {
            return interactor
                .let {
                    AnalyticsViewModelFactory(it)
                }
        }
        // Reached with no registries or only failures; null messages are dropped.
        error(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: ${
                dependencyChain.filterNotNull().joinToString(" -> ")
            }"
        )
    }
}
