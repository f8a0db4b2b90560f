/*
 * Builds an AnalyticsInteractorHolder on demand: each call to the provider looks up an
 * AnalyticsInteractor among the container's sdk modules and wraps it. Each module's map is keyed
 * by the type's class name together with its KClass. A registered Function0 is called, a Lazy is
 * read, and the first module that yields a value wins.
 */
package io.primer.android.internal

internal class AnalyticsInteractorProvider(
    private val container: AnalyticsHolderSource
) : () -> AnalyticsInteractorHolder {
    override fun invoke(): AnalyticsInteractorHolder = resolveAnalyticsInteractor()

    private fun resolveAnalyticsInteractor() = AnalyticsInteractorHolder(
        resolve<AnalyticsInteractor>()
    )

    // Tries each module of the container in turn; every failure message is kept
    // and reported as the dependency chain when no module provides the type.
    private inline fun <reified T : Any> resolve(): T {
        val name = T::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val modules = RegistryIterators.iterate(container.sdk)
        while (modules.hasNext()) {
            // This cast is outside the try, so a ClassCastException here ends the whole lookup
            // instead of moving on to the next module.
            val module = modules.next() as MapHolder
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
            // Casting to the non-null T throws on a null factory result, so null here comes only
            // from the catch and the loop tries the next module.
            if (resolved != null) return resolved
        }
        error(
            "Unable to resolve type $name with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
