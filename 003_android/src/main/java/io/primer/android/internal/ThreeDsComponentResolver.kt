/*
 * Builds an AuthFlowProvider on demand from two sources of dependencies. The three 3DS-specific
 * repositories come from the registry's own binding map. Everything else comes from the session
 * cache, which searches its containers in order. Each invoke builds a new provider, but a
 * dependency bound as a Lazy is shared across calls.
 */
package io.primer.android.internal

internal class ThreeDsComponentResolver(
    private val registry: ComponentRegistry
) : () -> AuthFlowProvider {

    override fun invoke(): AuthFlowProvider {
        // Three repositories must be bound in the registry itself, while the rest may sit in any
        // session-cache container.
        return AuthFlowProvider(
            threeDsServiceRepository = registry.resolveRegistered<ThreeDsServiceRepository>(),
            threeDsRepository = registry.sdk.resolve<ThreeDsRepository>(),
            paymentMethodRepository = registry.sdk.resolve<PaymentMethodRepository>(),
            clientTokenRepository = registry.sdk.resolve<ClientTokenRepository>(),
            threeDsAppUrlRepository = registry.resolveRegistered<ThreeDsAppUrlRepository>(),
            threeDsConfigurationRepository = registry.resolveRegistered<ThreeDsConfigurationRepository>(),
            resumeEventResolver = registry.sdk.resolve<ResumeEventResolver>(),
            baseErrorEventResolver = registry.sdk.resolve<BaseErrorEventResolver>(),
            errorMapperFactory = registry.sdk.resolve<ErrorMapperFactory>(),
            analyticsRepository = registry.sdk.resolve<AnalyticsRepository>(),
            logReporter = registry.sdk.resolve<LogReporter>()
        )
    }
}

// Resolves a dependency registered in this holder, either as a factory or as a lazy value.
private inline fun <reified T : Any> MapHolder.resolveRegistered(): T =
    when (val factory = map[BindingKey(T::class.java.name, T::class)]) {
        is Function0<*> -> factory.invoke() as T
        is Lazy<*> -> factory.value as T
        else -> error("Unregistered type ${T::class}")
    }

// Tries every container in turn; each failure message is kept for the dependency chain.
private inline fun <reified T : Any> SessionCache.resolve(): T {
    // Collects one failure message per container, so the final error shows where lookup was
    // attempted.
    val dependencyChain = ArrayList<String?>()
    for (container in containers) {
        try {
            // The first container that resolves T wins, and later containers are never consulted.
            return container.resolveRegistered<T>()
        } catch (e: Exception) {
            // Catching here lets the search continue past a container where T is unbound or its
            // factory throws.
            dependencyChain.add(e.message)
        }
    }
    // Reached when no container succeeds, including when there are none, which yields an empty
    // chain; null messages are dropped before joining.
    error(
        "Unable to resolve type " + T::class.java.name + " with dependency chain: " +
            dependencyChain.filterNotNull().joinToString(" -> ")
    )
}
