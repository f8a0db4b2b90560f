/*
 * Builds the Klarna payment dependencies from a dependency registry. The customer token and
 * session finalization interactors come directly from the registry, and the tokenization
 * interactor is tried in each container in turn. Calling the provider as a function runs the same
 * resolution.
 */
package io.primer.android.internal

internal class KlarnaPaymentDependenciesProvider(
    private val registry: KlarnaDependencyModule,
) : () -> KlarnaPaymentDependencies {
    fun resolve(): KlarnaPaymentDependencies {
        val customerTokenInteractor = instance<KlarnaCustomerTokenInteractor>(registry)
        val finalizeKlarnaSessionInteractor =
            instance<FinalizeKlarnaSessionInteractor>(registry)

        // Walks the container chain until one of them can provide the interactor.
        val tokenizationName = TokenizationInteractor::class.java.name
        val resolutionErrors = ArrayList<String?>()
        var tokenizationInteractor: TokenizationInteractor? = null
        // The message from each failed container is kept, and the list is joined with arrows in
        // container order. The first container that resolves the interactor ends the loop.
        for (container in registry.containers) {
            tokenizationInteractor =
                try {
                    instance<TokenizationInteractor>(container)
                } catch (e: Exception) {
                    resolutionErrors.add(e.message)
                    null
                }
            if (tokenizationInteractor != null) break
        }
        // When no container resolves it, this throws IllegalStateException with the collected
        // messages.
        val resolvedTokenizationInteractor =
            checkNotNull(tokenizationInteractor) {
                "Unable to resolve type $tokenizationName with dependency chain: " +
                    resolutionErrors.filterNotNull().joinToString(" -> ")
            }

        return KlarnaPaymentDependencies(
            customerTokenInteractor,
            finalizeKlarnaSessionInteractor, resolvedTokenizationInteractor
        )
    }

    override fun invoke(): KlarnaPaymentDependencies {
        return resolve()
    }

    // Resolves a registered factory or lazy instance of T from a single registry.
    private inline fun <reified T : Any> instance(registry: MapHolder): T {
        val name = T::class.java.name
        // Entries are keyed by class name and class. A factory entry is called on every lookup,
        // while a Lazy entry returns its cached value.
        return when (val entry = registry.map[BindingKey(name, T::class)]) {
            is () -> Any? -> entry() as T
            is Lazy<*> -> entry.value as T
            else -> error("Unregistered type ${T::class}")
        }
    }
}
