/*
 * Builds the SDK configuration by looking up two data sources in the modules registered on the
 * session cache. Each lookup walks the modules in order, and a binding may be a function or a lazy
 * value.
 */
package io.primer.android.internal

import kotlin.Lazy

class LocalDataSourceResolver(
    private val container: DependencyContainer
) : () -> SdkConfiguration {
    override fun invoke(): SdkConfiguration {
        // The lookups run in this order; if the first one fails, its exception is thrown before
        // the second lookup starts.
        val configurationDataSource = resolve<LocalConfigurationDataSource>(container.sdk)
        val metaDataSource = resolve<MetaDataSource>(container.sdk)
        return SdkConfiguration(configurationDataSource, metaDataSource)
    }

    // Tries every registered module in turn; the first definition that yields an instance wins.
    // Failure messages are collected and reported if no module can provide the type.
    private inline fun <reified T : Any> resolve(sdk: SessionCache): T {
        val name = T::class.java.name
        // The chain starts from the requested type name, and each module's failure message is
        // appended to it.
        val chain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdk)
        var resolved: T? = null
        // Stops at the first non-null result; a missing binding throws inside the try, so the loop
        // moves on to the next module.
        while (resolved == null && iterator.hasNext()) {
            val module = iterator.next() as MapHolder
            resolved = try {
                when (val definition = module.map[BindingKey(name, T::class)]) {
                    is Function0<*> -> definition.invoke() as T
                    is Lazy<*> -> definition.value as T
                    else -> throw IllegalStateException("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                // A null message is kept here but dropped by filterNotNull when the chain is
                // joined.
                chain.add(e.message)
                null
            }
        }
        // For example, modules failing with messages A and B add both to the chain, and the final
        // error text joins its messages as "... -> A -> B".
        return resolved ?: throw IllegalStateException(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                chain.filterNotNull().joinToString(" -> ")
        )
    }
}
