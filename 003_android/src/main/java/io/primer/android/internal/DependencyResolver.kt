/*
 * Assembles a SessionHolder from a ConfigurationRepository and then a PrimerConfig, both resolved
 * from the container's SDK registries. Each lookup tries the registries in iteration order and
 * throws, listing the error chain, if none yields a value.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class DependencyResolver(
    private val container: CoreDependencyModule,
) : () -> SessionHolder {
    fun resolve(): SessionHolder {
        val configurationRepo = resolveDependency<ConfigurationRepository>()
        val primerConfig = resolveDependency<PrimerConfig>()
        return SessionHolder(configurationRepo, primerConfig)
    }

    // Takes the first registration that resolves; failure messages of the others form the dependency chain.
    private inline fun <reified T : Any> resolveDependency(): T {
        val name = T::class.java.name
        val errorChain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(container.sdk)
        var resolved: T? = null
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            resolved = try {
                val registered = dependencyContainer.map[BindingKey(name, T::class)]
                // A Function0 binding is invoked on each lookup, while a Lazy binding yields its
                // value.
                if (registered is Function0<*>) {
                    registered.invoke() as T
                } else if (registered is Lazy<*>) {
                    registered.value as T
                } else {
                    throw IllegalStateException("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                // Missing or failing bindings only record their message, so the next registry can
                // still be tried.
                errorChain.add(e.message)
                null
            }
            if (resolved != null) break
        }
        // Also reached when the iterator has no registries at all.
        return resolved ?: throw IllegalStateException(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                errorChain.filterNotNull().joinToString(" -> "),
        )
    }

    override fun invoke(): SessionHolder = resolve()
}
