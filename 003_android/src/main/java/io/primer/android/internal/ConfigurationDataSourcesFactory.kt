/*
 * Builds a CurrencyFormatDataRepository from three data sources. The LocalConfigurationDataSource
 * is taken from the first SDK container, in RegistryIterators order, that resolves it. The local
 * and remote currency format sources come only from dependencyScope's own map. A binding is either
 * a Function0, called on each resolution, or a Lazy, whose value is read. If no container yields
 * the configuration source, an IllegalStateException is thrown that lists the collected failure
 * messages.
 */
package io.primer.android.internal

internal class ConfigurationDataSourcesFactory(private val dependencyScope: SdkDependencyRegistry) :
    () -> CurrencyFormatDataRepository {

    override fun invoke(): CurrencyFormatDataRepository {
        val name = LocalConfigurationDataSource::class.java.name
        val errors = ArrayList<String?>()
        // The local configuration source is looked up along the SDK container chain,
        // collecting the failure of every container that cannot provide it.
        val localConfigurationDataSource =
            RegistryIterators.iterate(dependencyScope.sdk).asSequence().firstNotNullOfOrNull { container ->
                try {
                    // The binding is keyed by the class name together with its KClass. A missing
                    // key gives null and reaches the else branch, so error() throws and the
                    // exception is caught below like a failed cast.
                    when (
                        val entry = container.map[
                            BindingKey(name, LocalConfigurationDataSource::class)
                        ]
                    ) {
                        is Function0<*> -> entry.invoke() as LocalConfigurationDataSource
                        is Lazy<*> -> entry.value as LocalConfigurationDataSource
                        else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                    }
                } catch (e: Exception) {
                    // Returning null makes firstNotNullOfOrNull move on to the next container.
                    // Null messages are stored here but dropped when the final message is built.
                    errors.add(e.message)
                    null
                }
            }
        // The currency format lookups below are not wrapped in try/catch. A missing binding there
        // propagates straight to the caller, and its message is not added to the chain.
        if (localConfigurationDataSource != null) {
            val localCurrencyFormatName = LocalCurrencyFormatDataSource::class.java.name
            val localCurrencyFormatDataSource =
                when (
                    val entry = dependencyScope.map[
                        BindingKey(localCurrencyFormatName, LocalCurrencyFormatDataSource::class)
                    ]
                ) {
                    is Function0<*> -> entry.invoke() as LocalCurrencyFormatDataSource
                    is Lazy<*> -> entry.value as LocalCurrencyFormatDataSource
                    else -> error("Unregistered type ${LocalCurrencyFormatDataSource::class}")
                }
            val remoteCurrencyFormatName = RemoteCurrencyFormatDataSource::class.java.name
            val remoteCurrencyFormatDataSource =
                when (
                    val entry = dependencyScope.map[
                        BindingKey(remoteCurrencyFormatName, RemoteCurrencyFormatDataSource::class)
                    ]
                ) {
                    is Function0<*> -> entry.invoke() as RemoteCurrencyFormatDataSource
                    is Lazy<*> -> entry.value as RemoteCurrencyFormatDataSource
                    else -> error("Unregistered type ${RemoteCurrencyFormatDataSource::class}")
                }
            return CurrencyFormatDataRepository(
                localConfigurationDataSource,
                localCurrencyFormatDataSource,
                remoteCurrencyFormatDataSource
            )
        }
        // Reached only when every container failed. For example, failure messages "A" and "B" end
        // the text as "dependency chain: A -> B".
        error(
            "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
