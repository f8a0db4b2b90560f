/*
 * Builds a FinalizeKlarnaSessionInteractor from entries registered in a KlarnaDependencyModule.
 * The repository comes from the module's own map, while the error event resolver is looked up
 * across the module's containers in order, and the first success wins. Both lookups go through
 * resolveEntry, which calls a Function0 or reads a Lazy's value.
 */
package io.primer.android.internal

internal class PaymentDependencyResolver(private val registry: KlarnaDependencyModule) : () -> FinalizeKlarnaSessionInteractor {
    override fun invoke(): FinalizeKlarnaSessionInteractor = resolve()

    fun resolve(): FinalizeKlarnaSessionInteractor {
        // A missing or unsupported entry here throws at once; only the error resolver gets the
        // container fallback.
        val repository = registry.map[BindingKey(FinalizeKlarnaSessionRepository::class.java.name, FinalizeKlarnaSessionRepository::class)]
        val resolvedType: FinalizeKlarnaSessionRepository = resolveEntry(repository)

        // Walk the container chain until one of them provides the error resolver
        val resolverName = BaseErrorEventResolver::class.java.name
        val errors = ArrayList<String?>()
        var resolvedType2: BaseErrorEventResolver? = null
        for (container in registry.containers) {
            resolvedType2 = try {
                resolveEntry<BaseErrorEventResolver>(container.map[BindingKey(resolverName, BaseErrorEventResolver::class)])
            } catch (e: Exception) {
                // Each failing container's message is kept for the final error.
                errors.add(e.message)
                null
            }
            if (resolvedType2 != null) {
                break
            }
        }
        // Throws when there are no containers or all of them fail; for example, messages A and B
        // give the chain "A -> B", and null messages are dropped.
        val errorResolver = resolvedType2 ?: throw IllegalStateException(
            "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )

        return FinalizeKlarnaSessionInteractor(resolvedType, errorResolver)
    }

    /**
     * Because T is reified, the cast is checked at run time; a null or other entry type throws
     * "Unregistered type".
     */
    private inline fun <reified T : Any> resolveEntry(secondPair: Any?): T {
        return when (secondPair) {
            is Function0<*> -> secondPair.invoke() as T
            is Lazy<*> -> secondPair.value as T
            else -> throw IllegalStateException("Unregistered type ${T::class}")
        }
    }
}
