/*
 * Assembles the PaymentDependencies bundle each time the lambda is invoked. It resolves the
 * descriptors repository, configuration repository, PrimerConfig, error event resolver and log
 * reporter from the container's sdk modules. Each lookup walks the modules in order and takes a
 * Function0 or Lazy bound under the type's class name and KClass. The first module that provides
 * the type wins.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class DependencyResolverLambda(
    private val container: CoreDependencyModule
) : () -> PaymentDependencies {
    override fun invoke() = resolveDependencies()

    /**
     * The five lookups run eagerly and in argument order, and any one that fails throws from
     * resolve, so no partial bundle is ever built.
     */
    private fun resolveDependencies() = PaymentDependencies(
        resolve<PaymentMethodDescriptorsRepository>(),
        resolve<ConfigurationRepository>(),
        resolve<PrimerConfig>(),
        resolve<BaseErrorEventResolver>(),
        resolve<LogReporter>()
    )

    // Tries each module of the container in turn; every failure message is kept
    // and reported as the dependency chain when no module provides the type.
    private inline fun <reified T : Any> resolve(): T {
        val name = T::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val modules = RegistryIterators.iterate(container.sdk)
        while (modules.hasNext()) {
            val module = modules.next()
            val resolved = try {
                when (val factory = module.map[BindingKey(name, T::class)]) {
                    is Function0<*> -> factory() as T
                    is Lazy<*> -> factory.value as T
                    else -> error("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            if (resolved != null) return resolved
        }
        error(
            "Unable to resolve type $name with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
