/*
 * Builds a CheckoutDependencies from registered bindings. The repository comes straight from the
 * holder's own map. The error event resolver and log reporter are found by walking the session
 * cache's containers in order and taking the first one that resolves.
 */
package io.primer.android.internal

internal class CheckoutDependenciesResolver(private val componentHolder: ComponentHolder) : () -> CheckoutDependencies {

    override fun invoke(): CheckoutDependencies = run {
        // A binding is either a Function0, which is called on every lookup, or a Lazy, whose
        // cached value is read. Anything else, including a missing key, fails here with no
        // fallback to other containers.
        val checkoutModuleRepository = componentHolder.map[BindingKey(
            CheckoutModuleRepository::class.java.name,
            CheckoutModuleRepository::class
        )].let {
            when (it) {
                is Function0<*> -> it.invoke()
                is Lazy<*> -> it.value
                else -> error("Unregistered type ${CheckoutModuleRepository::class}")
            }
        } as CheckoutModuleRepository
        // Failure messages of every container tried, reported when none can resolve the type
        val errorEventResolverChain = ArrayList<String?>()
        // The sequence is lazy, so containers after the first success are never queried. Each
        // failure, whether a missing binding or a failed cast, is caught and its message recorded.
        // For example, if two containers fail with "A" and "B", the error ends with "dependency
        // chain: A -> B".
        val errorEventResolver = RegistryIterators.iterate(componentHolder.sessionCache).asSequence().mapNotNull {
            try {
            it.map[BindingKey(
                BaseErrorEventResolver::class.java.name,
                BaseErrorEventResolver::class
            )].let { dependency ->
                when (dependency) {
                    is Function0<*> -> dependency.invoke()
                    is Lazy<*> -> dependency.value
                    else -> error("Unregistered type ${BaseErrorEventResolver::class}")
                }
            } as BaseErrorEventResolver
        }
            catch (e: Exception) {
                errorEventResolverChain.add(e.message)
                null
            }
        }.firstOrNull()
            ?: error("Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: " +
                        errorEventResolverChain.filterNotNull().joinToString(" -> "))
        // Works like the error-resolver lookup above, with its own list of failure messages.
        val logReporterChain = ArrayList<String?>()
        val logReporter = RegistryIterators.iterate(componentHolder.sessionCache).asSequence().mapNotNull {
            try {
            it.map[BindingKey(
                LogReporter::class.java.name,
                LogReporter::class
            )].let { dependency ->
                when (dependency) {
                    is Function0<*> -> dependency.invoke()
                    is Lazy<*> -> dependency.value
                    else -> error("Unregistered type ${LogReporter::class}")
                }
            } as LogReporter
        }
            catch (e: Exception) {
                logReporterChain.add(e.message)
                null
            }
        }.firstOrNull()
            ?: error("Unable to resolve type ${LogReporter::class.java.name} with dependency chain: " +
                        logReporterChain.filterNotNull().joinToString(" -> "))
        // Both searched values are resolved before this point. A failure in either lookup throws
        // before the repository is used.
        CheckoutDependencies(checkoutModuleRepository, errorEventResolver, logReporter)
    }
}
