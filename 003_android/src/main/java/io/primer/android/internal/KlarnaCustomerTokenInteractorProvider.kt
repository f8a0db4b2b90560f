package io.primer.android.internal

internal class KlarnaCustomerTokenInteractorProvider(
    private val owner: KlarnaDependencyModule,
) : () -> KlarnaCustomerTokenInteractor {

    override fun invoke(): KlarnaCustomerTokenInteractor = resolve()

    /**
     * The customer token repository must be bound in this container itself, while the error
     * resolver may come from any container of the chain.
     */
    fun resolve(): KlarnaCustomerTokenInteractor {
        return KlarnaCustomerTokenInteractor(
            resolveBinding<KlarnaCustomerTokenRepository>(owner.bindings),
            resolveFromChain<BaseErrorEventResolver>(owner.dependencyChain)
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
        // The key pairs the JVM class name with the KClass. A factory is called on every lookup; a
        // Lazy yields one shared instance.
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
                // The first container that resolves wins. A bound value of the wrong type fails
                // the cast and moves on to the next one.
                return resolveBinding<T>(container.map)
            } catch (e: Exception) {
                // Messages are kept in chain order so the final error shows why each container
                // failed; an empty chain lists none.
                errors.add(e.message)
            }
        }
        throw IllegalStateException(
            "Unable to resolve type $name with dependency chain: " +
                errors.filterNotNull().joinToString(separator = " -> ")
        )
    }
}
