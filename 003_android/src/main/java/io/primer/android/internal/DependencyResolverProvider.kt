/*
 * Builds a PayPalConfigProvider from three dependencies taken from the dependency chain of the
 * given HttpDataSourceDependencyModule: LocalConfigurationDataSource, PrimerConfig and
 * MetaDataSource. Each one is found by the same loop, keyed by class name plus KClass, and a
 * binding may be either a Function0 factory or a Lazy. The lookups run in that order on every
 * invoke, so Function0 bindings are called again each time. The first type that cannot be resolved
 * throws before the later ones are tried.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class DependencyResolverProvider(
    private val instantiationContext: HttpDataSourceDependencyModule
) : () -> PayPalConfigProvider {

    override fun invoke(): PayPalConfigProvider {
        // Each dependency is looked up in every container of the chain in turn;
        // failures are collected and reported if no container provides it.
        val dependencyChain1 = instantiationContext.dependencyChain
        val name1 = LocalConfigurationDataSource::class.java.name
        val errors1 = mutableListOf<String?>()
        var dependency1: LocalConfigurationDataSource? = null
        for (container in RegistryIterators.iterate(dependencyChain1)) {
            dependency1 = try {
                // A missing binding gives null here and falls to error(). That exception is caught
                // below, as is a ClassCastException from a binding of the wrong type, so the next
                // container is tried.
                when (val factory =
                    container.map[BindingKey(name1, LocalConfigurationDataSource::class)]) {
                    is Function0<*> -> factory.invoke() as LocalConfigurationDataSource
                    is Lazy<*> -> factory.value as LocalConfigurationDataSource
                    else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                }
            } catch (e: Exception) {
                errors1.add(e.message)
                null
            }
            // Stops at the first container that supplies the type, so earlier containers in the
            // iteration order take precedence over later ones.
            if (dependency1 != null) break
        }
        // Throws IllegalStateException listing the collected messages. For example, two containers
        // both lacking the binding give "Unregistered type ... -> Unregistered type ...", and an
        // empty chain leaves nothing after the colon.
        checkNotNull(dependency1) {
            "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: " +
                errors1.filterNotNull().joinToString(" -> ")
        }

        val dependencyChain2 = instantiationContext.dependencyChain
        val name2 = PrimerConfig::class.java.name
        val errors2 = mutableListOf<String?>()
        var dependency2: PrimerConfig? = null
        for (container in RegistryIterators.iterate(dependencyChain2)) {
            dependency2 = try {
                when (val factory = container.map[BindingKey(name2, PrimerConfig::class)]) {
                    is Function0<*> -> factory.invoke() as PrimerConfig
                    is Lazy<*> -> factory.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                errors2.add(e.message)
                null
            }
            if (dependency2 != null) break
        }
        checkNotNull(dependency2) {
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                errors2.filterNotNull().joinToString(" -> ")
        }

        val dependencyChain3 = instantiationContext.dependencyChain
        val name3 = MetaDataSource::class.java.name
        val errors3 = mutableListOf<String?>()
        var dependency3: MetaDataSource? = null
        for (container in RegistryIterators.iterate(dependencyChain3)) {
            dependency3 = try {
                when (val factory = container.map[BindingKey(name3, MetaDataSource::class)]) {
                    is Function0<*> -> factory.invoke() as MetaDataSource
                    is Lazy<*> -> factory.value as MetaDataSource
                    else -> error("Unregistered type ${MetaDataSource::class}")
                }
            } catch (e: Exception) {
                errors3.add(e.message)
                null
            }
            if (dependency3 != null) break
        }
        checkNotNull(dependency3) {
            "Unable to resolve type ${MetaDataSource::class.java.name} with dependency chain: " +
                errors3.filterNotNull().joinToString(" -> ")
        }

        return PayPalConfigProvider(dependency1, dependency2, dependency3)
    }
}
