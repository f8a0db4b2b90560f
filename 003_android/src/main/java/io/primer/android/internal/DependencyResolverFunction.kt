/*
 * Builds a ConfigurationInteractor on each invoke. Its repository is looked up directly in the
 * configuration module, while the error event resolver and log reporter are searched across the
 * SDK's containers. Each lookup goes through a map keyed by class name and class. A missing or
 * unsupported entry raises an IllegalStateException through error().
 */
package io.primer.android.internal

import kotlin.Lazy

internal class DependencyResolverFunction(
    private val container: ConfigurationDependencyModule,
) : Function0<ConfigurationInteractor> {
    override fun invoke(): ConfigurationInteractor = createDependencies()

    private fun createDependencies(): ConfigurationInteractor {
        // The repository comes only from this module's own map; the other two dependencies may
        // come from any SDK container.
        val configurationRepository = container.getDependency<ConfigurationRepository>()
        val errorEventResolver = resolveDependency<BaseErrorEventResolver>()
        val logReporter = resolveDependency<LogReporter>()
        return ConfigurationInteractor(configurationRepository, errorEventResolver, logReporter)
    }

    // A registered entry is either a factory function or a lazily created instance.
    private inline fun <reified T : Any> MapHolder.getDependency(): T {
        val name = T::class.java.name
        // A Function0 entry is invoked on every lookup, so it can yield a fresh object each time,
        // while a Lazy entry hands back its one shared value; a missing key gives null and falls
        // to the error branch.
        return when (val dependency = map[BindingKey(name, T::class)]) {
            is Function0<*> -> dependency.invoke() as T
            is Lazy<*> -> dependency.value as T
            else -> error("Unregistered type ${T::class}")
        }
    }

    // Takes the first container of the SDK that can provide the type and keeps the failure messages of the others.
    private inline fun <reified T : Any> resolveDependency(): T {
        val sdkContainer = container.sdkContainer
        val dependencyChain = mutableListOf<String?>()
        // The sequence is lazy, so containers after the first success are never asked.
        return RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                dependencyContainer.getDependency<T>()
            } catch (e: Exception) {
                // error() throws IllegalStateException, an Exception, so an unregistered type in
                // one container is recorded and the search moves on; a non-Exception Throwable
                // still escapes.
                dependencyChain.add(e.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> "),
        )
    }
}
