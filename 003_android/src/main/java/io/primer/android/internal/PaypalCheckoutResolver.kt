/*
 * Builds an ErrorReporterHolder from a PaypalCheckoutConfigurationRepository and a
 * BaseErrorEventResolver. The repository comes straight from the container's own map, with no
 * module search and no error capture. The resolver is searched for across the modules of
 * container.cache in order, using the first factory function or Lazy bound under its class name.
 * The resolver search records each module's failure message and throws with the chain if nothing
 * matches.
 */
package io.primer.android.internal

internal class PaypalCheckoutResolverImpl internal constructor(
    private val container: DependencyContainer
) : () -> ErrorReporterHolder {
    override fun invoke(): ErrorReporterHolder {
        val repositoryName = PaypalCheckoutConfigurationRepository::class.java.name
        // An unbound key, or a value that is neither a function nor a Lazy, throws here before the
        // resolver search starts.
        val repository = when (
            val factory = container.map[
                BindingKey(repositoryName, PaypalCheckoutConfigurationRepository::class)
            ]
        ) {
            is Function0<*> -> factory() as PaypalCheckoutConfigurationRepository
            is Lazy<*> -> factory.value as PaypalCheckoutConfigurationRepository
            else -> error("Unregistered type ${PaypalCheckoutConfigurationRepository::class}")
        }

        val resolverName = BaseErrorEventResolver::class.java.name
        val errors = ArrayList<String?>()
        val modules = RegistryIterators.iterate(container.cache)
        var errorEventResolver: BaseErrorEventResolver? = null
        // Ask each module in turn until one of them provides the resolver.
        while (errorEventResolver == null && modules.hasNext()) {
            // This cast is outside the try, so a module that is not a MapHolder aborts the search
            // instead of adding to errors.
            val module = modules.next() as MapHolder
            errorEventResolver = try {
                when (
                    val factory = module.map[
                        BindingKey(resolverName, BaseErrorEventResolver::class)
                    ]
                ) {
                    is Function0<*> -> factory() as BaseErrorEventResolver
                    is Lazy<*> -> factory.value as BaseErrorEventResolver
                    else -> error("Unregistered type ${BaseErrorEventResolver::class}")
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        }
        // With failures "p" then "q", the thrown message ends "p -> q". Null messages are left
        // out.
        val resolvedErrorEventResolver = errorEventResolver ?: error(
            "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
        return ErrorReporterHolder(
            repository,
            resolvedErrorEventResolver
        )
    }
}
