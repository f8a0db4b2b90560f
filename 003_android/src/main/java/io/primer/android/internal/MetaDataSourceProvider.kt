/*
 * Builds a DeeplinkRepositoryImpl by looking up a ParentApplicationIdProvider binding in each
 * registry of the Klarna module's scope; invoke only delegates to this lookup. The first registry
 * that yields a provider wins, and if none does, the collected failure messages go into the thrown
 * error.
 */
package io.primer.android.internal

internal class MetaDataSourceProvider(val container: KlarnaDependencyModule) : () -> Any {
    fun resolveMetaDataSource(): DeeplinkRepositoryImpl {
        val scope = KlarnaDependencyModule.getScope(container)
        val name = ParentApplicationIdProvider::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        // Each registry is asked in turn; failure messages are kept for the final error
        for (registry in RegistryIterators.iterate(scope)) {
            val dataSource =
                try {
                    // A binding may be a function, called on every lookup, or a Lazy, read from
                    // its value; a missing key or any other kind fails and moves on to the next
                    // registry.
                    when (val definition = registry.map[BindingKey(name, ParentApplicationIdProvider::class)]) {
                        is Function0<*> -> definition() as ParentApplicationIdProvider
                        is Lazy<*> -> definition.value as ParentApplicationIdProvider
                        else -> error("Unregistered type ${ParentApplicationIdProvider::class}")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                    null
                }
            if (dataSource != null) {
                return DeeplinkRepositoryImpl(dataSource)
            }
        }
        // Reached only when every registry failed; null messages are dropped before joining.
        error(
            "Unable to resolve type ${ParentApplicationIdProvider::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }

    override fun invoke(): DeeplinkRepositoryImpl {
        return resolveMetaDataSource()
    }
}
