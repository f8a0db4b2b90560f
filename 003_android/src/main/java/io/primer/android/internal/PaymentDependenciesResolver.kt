/*
 * Builds a PaymentResultEventsResolver from three dependencies looked up in the container's
 * registry cache, and is itself usable as a factory function.
 */
package io.primer.android.internal

internal class PaymentDependenciesResolver(val container: DependencyContainer) : () -> PaymentResultEventsResolver {
    fun resolve(): PaymentResultEventsResolver {
        return PaymentResultEventsResolver(
            resolveDependency<PaymentMethodRepository>(container.registryCache),
            resolveDependency<EventDispatcher>(container.registryCache),
            resolveDependency<LogReporter>(container.registryCache)
        )
    }

    override fun invoke(): PaymentResultEventsResolver = resolve()
    
    // Tries every registry in turn; the messages of failed attempts form the reported dependency chain.
    private inline fun <reified T : Any> resolveDependency(registryCache: SessionCache): T {
        // Messages may be null; they are kept here and dropped only when the final error text is
        // built.
        val errorChain = mutableListOf<String?>()
        
        // Registries are tried in the order the iterator yields them; the first one that supplies
        // the type wins.
        for (registryName in RegistryIterators.iterate(registryCache)) {
            try {
                // A Function0 binding is called on each resolution, while a Lazy binding gives its
                // cached value; a wrong-typed result fails the reified cast and is caught below
                // like a missing binding.
                return when (val resolver = registryName.map[BindingKey(T::class.java.name, T::class)]) {
                    is Function0<*> -> resolver() as T
                    is Lazy<*> -> resolver.value as T
                    else -> throw IllegalStateException("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                // Catching here lets lookup go on to the next registry instead of failing on the
                // first miss.
                errorChain.add(e.message)
            }
        }
        
        // Reached when no registry resolves the type, including when there are none; e.g. two
        // misses give "Unregistered type X -> Unregistered type X".
        throw IllegalStateException("Unable to resolve type ${T::class.java.name} with dependency chain: ${errorChain.filterNotNull().joinToString(" -> ")}")
    }
}
