/*
 * Builds a LocalDataSources pair from a configuration data source and a client-token data source,
 * each searched across provider.sdkContainer's containers. Containers are tried in iteration
 * order, and the first one that returns the type stops the search, so a type bound in two
 * containers comes from the earlier one. If no container yields a type, invoke throws with the
 * collected failure messages.
 */
package io.primer.android.internal

class LocalDataSourcesResolver(
    val provider: Provider,
) : () -> LocalDataSources {
    override fun invoke(): LocalDataSources {
        return provider.sdkContainer.resolve<LocalConfigurationDataSource>()
            .let { configurationDataSource ->
                provider.sdkContainer.resolve<LocalClientTokenDataSource>()
                    .let { clientTokenDataSource ->
                        LocalDataSources(configurationDataSource, clientTokenDataSource)
                    }
            }
    }

    // Looks the type up in a container's own registry, as a factory or as a lazy value.
    private inline fun <reified T : Any> MapHolder.resolveRegistered(): T =
        when (val registered = map[BindingKey(T::class.java.name, T::class)]) {
            is Function0<*> -> registered.invoke() as T
            is Lazy<*> -> registered.value as T
            else -> error("Unregistered type ${T::class}")
        }

    // Tries every SDK container in turn and collects each failure for the error message.
    private inline fun <reified T : Any> SessionCache.resolve(): T {
        val name = T::class.java.name
        val chain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(this)
        var resolved: T? = null
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            resolved =
                try {
                    // The cast to the reified type is checked, so a binding of the wrong type
                    // throws ClassCastException and is treated like a missing one.
                    dependencyContainer.resolveRegistered<T>()
                } catch (e: Exception) {
                    chain.add(e.message)
                    null
                }
            if (resolved != null) break
        }
        return resolved
            ?: error(
                "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                    chain.filterNotNull().joinToString(" -> "),
            )
    }
}
