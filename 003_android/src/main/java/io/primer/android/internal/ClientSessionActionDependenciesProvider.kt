/*
 * Builds a ClientSessionActionDependencies from four bindings. Three of them are searched
 * container by container, in the order RegistryIterators.iterate yields them for registry.sdk,
 * stopping at the first that resolves. The remote action source is read from the registry's own
 * map. A binding may be a factory function, which is called on lookup, or a Lazy, whose value is
 * read. Lookups run in constructor-argument order, so a failure on an earlier one stops the rest.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * Used as a no-argument function, so each invoke call repeats every lookup and calls the factories
 * again.
 */
internal class ClientSessionActionDependenciesProvider(
    private val registry: CoreDependencyModule
) : () -> ClientSessionActionDependencies {
    @Suppress("TooGenericExceptionCaught", "NestedBlockDepth")
    override fun invoke(): ClientSessionActionDependencies {
        val type0 = LocalConfigurationDataSource::class.java.name
        val dependencyTree0 = mutableListOf<String?>()
        var resolved0: LocalConfigurationDataSource? = null
        // A container is skipped if it throws, has no binding, or yields null (the cast to a
        // non-null type then fails). Its exception message is kept for the error below.
        for (container in RegistryIterators.iterate(registry.sdk)) {
            resolved0 = try {
                when (val factory = container.map[BindingKey(type0, LocalConfigurationDataSource::class)]) {
                    is () -> Any? -> factory() as LocalConfigurationDataSource
                    is Lazy<*> -> factory.value as LocalConfigurationDataSource
                    else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                }
            } catch (e: Exception) {
                // Messages can be null; they are dropped before joining.
                dependencyTree0.add(e.message)
                null
            }
            if (resolved0 != null) break
        }
        // Example: if two containers both lack the binding, the chain is two "Unregistered type"
        // messages joined by " -> ".
        val instance0 = resolved0 ?: error(
            "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: " +
                dependencyTree0.filterNotNull().joinToString(" -> ")
        )
        // Resolved from the registry itself, without searching the containers
        val type1 = RemoteActionDataSource::class.java.name
        // Unlike the other three lookups, a missing binding or a failing factory here throws at
        // once, with no fallback and no chain.
        val instance1 = when (val factory = registry.map[BindingKey(type1, RemoteActionDataSource::class)]) {
            is () -> Any? -> factory() as RemoteActionDataSource
            is Lazy<*> -> factory.value as RemoteActionDataSource
            else -> error("Unregistered type ${RemoteActionDataSource::class}")
        }
        // Uses the same container search as the first binding.
        val type2 = GlobalConfigurationCacheDataSource::class.java.name
        val dependencyTree2 = mutableListOf<String?>()
        var resolved2: GlobalConfigurationCacheDataSource? = null
        for (container in RegistryIterators.iterate(registry.sdk)) {
            resolved2 = try {
                when (val factory = container.map[BindingKey(type2, GlobalConfigurationCacheDataSource::class)]) {
                    is () -> Any? -> factory() as GlobalConfigurationCacheDataSource
                    is Lazy<*> -> factory.value as GlobalConfigurationCacheDataSource
                    else -> error("Unregistered type ${GlobalConfigurationCacheDataSource::class}")
                }
            } catch (e: Exception) {
                dependencyTree2.add(e.message)
                null
            }
            if (resolved2 != null) break
        }
        val instance2 = resolved2 ?: error(
            "Unable to resolve type ${GlobalConfigurationCacheDataSource::class.java.name} with dependency chain: " +
                dependencyTree2.filterNotNull().joinToString(" -> ")
        )
        // Uses the same container search again, so a PrimerConfig found in an earlier container
        // wins over those in later ones.
        val type3 = PrimerConfig::class.java.name
        val dependencyTree3 = mutableListOf<String?>()
        var resolved3: PrimerConfig? = null
        for (container in RegistryIterators.iterate(registry.sdk)) {
            resolved3 = try {
                when (val factory = container.map[BindingKey(type3, PrimerConfig::class)]) {
                    is () -> Any? -> factory() as PrimerConfig
                    is Lazy<*> -> factory.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                dependencyTree3.add(e.message)
                null
            }
            if (resolved3 != null) break
        }
        val instance3 = resolved3 ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                dependencyTree3.filterNotNull().joinToString(" -> ")
        )
        // The values are passed by position, so their order must match the order of the
        // constructor's parameters.
        return ClientSessionActionDependencies(
            instance0,
            instance1,
            instance2,
            instance3
        )
    }
}
