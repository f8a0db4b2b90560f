/*
 * Builds a LocalConfiguration from a LocalConfigurationDataSource and a PrimerConfig found among
 * the modules in module.sdk. Each search walks the modules in order and stops at the first one
 * that yields a non-null instance of the right type. If no module succeeds, resolve throws
 * IllegalStateException naming the type and listing the collected failure messages. Invoking the
 * object as a function does the same as calling resolve.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class LocalConfigurationResolver(
    private val module: LocalConfigurationModule
) : () -> LocalConfiguration {

    override fun invoke() = resolve()

    // Each dependency is looked up in the registered modules; failed lookups form the reported chain
    fun resolve(): LocalConfiguration {
        val dataSourceName = LocalConfigurationDataSource::class.java.name
        val dataSourceErrors = ArrayList<String?>()
        var localConfigurationDataSource: LocalConfigurationDataSource? = null
        for (holder in module.sdk.modules) {
            try {
                // A Function0 entry is invoked on this lookup, and a Lazy entry gives its cached
                // value. A missing key, a null result or a failed cast throws here.
                localConfigurationDataSource =
                    when (val entry = holder.map[BindingKey(dataSourceName, LocalConfigurationDataSource::class)]) {
                        is Function0<*> -> (entry.invoke()
                            ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.data.configuration.datasource.LocalConfigurationDataSource"))
                            as LocalConfigurationDataSource
                        is Lazy<*> -> (entry.value
                            ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.data.configuration.datasource.LocalConfigurationDataSource"))
                            as LocalConfigurationDataSource
                        else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                    }
            } catch (e: Exception) {
                // Example: if the first of two modules lacks the key, its message "Unregistered
                // type …" is recorded and the second module is tried.
                dataSourceErrors.add(e.message)
                continue
            }
            // Reached only on success, so later modules are never consulted and their entries are
            // never built.
            break
        }
        if (localConfigurationDataSource == null) {
            // Messages are joined with " -> " after filterNotNull drops null ones. An empty
            // modules list gives a message with an empty chain.
            error(
                "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: " +
                    dataSourceErrors.filterNotNull().joinToString(" -> ")
            )
        }

        val configName = PrimerConfig::class.java.name
        val configErrors = ArrayList<String?>()
        var config: PrimerConfig? = null
        for (holder in module.sdk.modules) {
            try {
                config = when (val entry = holder.map[BindingKey(configName, PrimerConfig::class)]) {
                    is Function0<*> -> (entry.invoke()
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.data.settings.internal.PrimerConfig"))
                        as PrimerConfig
                    is Lazy<*> -> (entry.value
                        ?: throw NullPointerException("null cannot be cast to non-null type io.primer.android.data.settings.internal.PrimerConfig"))
                        as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                configErrors.add(e.message)
                continue
            }
            break
        }
        if (config == null) {
            error(
                "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                    configErrors.filterNotNull().joinToString(" -> ")
            )
        }

        // Both values are non-null here, because error() returns Nothing and that smart-casts the
        // vars.
        return LocalConfiguration(localConfigurationDataSource, config)
    }

}
