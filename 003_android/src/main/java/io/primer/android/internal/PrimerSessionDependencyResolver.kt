package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class PrimerSessionDependencyResolver(
    private val owner: DependencyGraph,
) : () -> PaymentInstrumentEventHandler {

    override fun invoke(): PaymentInstrumentEventHandler = resolve()

    /**
     * Arguments resolve in order, and the first failure throws before the rest are tried.
     * PrimerConfig and EventDispatcher may come from any container of the chain;
     * ResumeHandlerFactory must be bound in this graph itself.
     */
    fun resolve(): PaymentInstrumentEventHandler {
        return PaymentInstrumentEventHandler(
            resolveFromChain<PrimerConfig>(owner.dependencyChain),
            resolveBinding<ResumeHandlerFactory>(owner.bindings),
            resolveFromChain<EventDispatcher>(owner.dependencyChain)
        )
    }

    /**
     * Looks up a binding of type [T] directly in the given bindings.
     *
     * @param bindings The bindings to search.
     * @return The resolved instance of type [T].
     * @throws IllegalStateException if no factory or lazy value is registered for [T].
     */
    private inline fun <reified T : Any> resolveBinding(
        bindings: Map<Any?, Any?>,
    ): T {
        val name = T::class.java.name
        // A factory binding builds a new instance per lookup, while a Lazy returns the same one
        // each time.
        return when (val binding = bindings[BindingKey(name, T::class)]) {
            is Function0<*> -> binding() as T
            is Lazy<*> -> binding.value as T
            else -> throw IllegalStateException("Unregistered type ${T::class}")
        }
    }

    /**
     * Resolves a binding of type [T] from the first container of the chain that provides it.
     *
     * @param containers The dependency chain to search.
     * @return The resolved instance of type [T].
     * @throws IllegalStateException listing the failures of every container if none provides [T].
     */
    private inline fun <reified T : Any> resolveFromChain(
        containers: Iterable<MapHolder>,
    ): T {
        val name = T::class.java.name
        val errors = mutableListOf<String?>()
        for (container in containers) {
            try {
                // Stops at the first container that resolves T. Any exception, including a failed
                // cast, moves on to the next container.
                return resolveBinding<T>(container.map)
            } catch (e: Exception) {
                // Null messages are dropped from the final error. With an empty chain, the error
                // names only the type.
                errors.add(e.message)
            }
        }
        throw IllegalStateException(
            "Unable to resolve type $name with dependency chain: " +
                errors.filterNotNull().joinToString(separator = " -> ")
        )
    }
}
