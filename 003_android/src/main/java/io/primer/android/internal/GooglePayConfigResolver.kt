/*
 * Builds a ConfigurationFlowInteractor from two dependencies. The ConfigurationDataSource comes
 * straight from the Google Pay module's own map, with no fallback, so a missing registration
 * throws at once. The BaseErrorEventResolver is searched for across the containers of the module's
 * SDK in order, keeping the first success and collecting failure messages. Either registration may
 * be a function producing the value or a Lazy.
 */
package io.primer.android.internal

internal class GooglePayConfigResolver(
    private val container: GooglePayDependencyModule
) : () -> ConfigurationFlowInteractor {
    override fun invoke(): ConfigurationFlowInteractor {
        val name = ConfigurationDataSource::class.java.name
        // Despite its name, this holds the ConfigurationDataSource that becomes the interactor's
        // first argument. It is resolved before any SDK container is searched.
        val dispatcher = when (val registration =
            container.map[BindingKey(name, ConfigurationDataSource::class)]) {
            is () -> Any? -> registration() as ConfigurationDataSource
            is Lazy<*> -> registration.value as ConfigurationDataSource
            else -> throw IllegalStateException("Unregistered type ${ConfigurationDataSource::class}")
        }

        val sdkContainer = container.sdk
        val errorResolverName = BaseErrorEventResolver::class.java.name
        // Messages of the containers that could not provide the resolver
        val dependencyChain = ArrayList<String?>()
        val iterator = RegistryIterators.iterate(sdkContainer)
        var errorResolver: BaseErrorEventResolver? = null
        // Ask each container of the SDK in turn until one of them provides the resolver
        while (errorResolver == null && iterator.hasNext()) {
            val sdkDependencies = iterator.next() as MapHolder
            errorResolver = try {
                when (val registration =
                    sdkDependencies.map[BindingKey(errorResolverName, BaseErrorEventResolver::class)]) {
                    is () -> Any? -> registration() as BaseErrorEventResolver
                    is Lazy<*> -> registration.value as BaseErrorEventResolver
                    else -> throw IllegalStateException("Unregistered type ${BaseErrorEventResolver::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
        }
        if (errorResolver != null) {
            return ConfigurationFlowInteractor(dispatcher, errorResolver)
        }
        // For example, if two containers fail with messages "A" and "B", the message ends with "A
        // -> B", and null messages are skipped.
        throw IllegalStateException(
            "Unable to resolve type ${BaseErrorEventResolver::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
