/*
 * Builds a PostTokenizationEventResolver on each call. Each of its three constructor arguments is
 * looked up by type across the modules registered in the SDK container.
 */
package io.primer.android.internal

internal class PostTokenizationEventResolverProvider(
    private val registry: PaymentDependencyModule,
) : () -> PostTokenizationEventResolver {
    override fun invoke(): PostTokenizationEventResolver {
        // Each resolve() infers its type from the constructor parameter in that position.
        return PostTokenizationEventResolver(
            resolve(),
            resolve(),
            resolve(),
        )
    }

    // Tries each registered module in turn; failure messages form the reported dependency chain.
    private inline fun <reified T : Any> resolve(): T {
        val container = registry.sdk
        val name = T::class.java.name
        val dependencyChain = ArrayList<String?>()
        for (module in RegistryIterators.iterate(container)) {
            val resolved = try {
                // Keys pair the class name with the KClass; a function definition runs on every
                // lookup, while a Lazy returns its cached value.
                when (val definition = module.map[BindingKey(name, T::class)]) {
                    is Function0<*> -> definition() as T
                    is Lazy<*> -> definition.value as T
                    else -> error("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            if (resolved != null) return resolved
        }
        // Reached only when no module yields a non-null value; null messages are left out of the
        // joined chain.
        error(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
