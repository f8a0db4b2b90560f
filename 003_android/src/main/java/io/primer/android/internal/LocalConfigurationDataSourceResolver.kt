/*
 * Resolves a LocalConfigurationDataSource from the registries reached through the container's
 * sessionCache and wraps it in a ConfigurationDataSourceWrapper. Because invoke delegates to
 * resolve, the resolver can be passed wherever a factory function is expected.
 */
package io.primer.android.internal

internal class LocalConfigurationDataSourceResolver(val container: ConfigurationDependencyModule) : () -> ConfigurationDataSourceWrapper {
    override fun invoke(): ConfigurationDataSourceWrapper {
        return resolve()
    }

    fun resolve(): ConfigurationDataSourceWrapper {
        val chain = container.sessionCache
        val key = LocalConfigurationDataSource::class.java.getName()
        var instance: LocalConfigurationDataSource? = null
        val failureTypes = CollectionFactory.create(key, "getName(...)")
        val iterator = RegistryIterators.iterate(chain)
        // Registries are tried in iteration order, and the loop stops at the first one that yields
        // an instance.
        while (instance == null && iterator.hasNext()) {
            val registry = iterator.next()
            try {
                val function = registry.map.get(BindingKey(key, LocalConfigurationDataSource::class))

                // A Function0 binding is called for a new value, while a Lazy binding gives its
                // cached value; any other result, including a null lookup, falls to the throw.
                if (function is Function0<*>) {
                    instance = function.invoke() as LocalConfigurationDataSource
                } else if (function is Lazy<*>) {
                    instance = function.value as LocalConfigurationDataSource
                } else {
                    throw IllegalStateException("Unregistered type ${LocalConfigurationDataSource::class}")
                }
            } catch (ex: Exception) {
                // For example, if the first registry has no binding, its exception message is
                // recorded, and the next registry is tried.
                failureTypes.add(ex.message)
                instance = null
            }
        }
        if (instance != null) {
            return ConfigurationDataSourceWrapper(instance)
        }
        // Reached only when every registry failed or none existed; the recorded non-null messages
        // are joined with " -> ".
        throw IllegalStateException("Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: ${failureTypes.filterNotNull().joinToString(" -> ")}")
    }
}
