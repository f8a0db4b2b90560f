/*
 * Builds a ConfigurationDataSource from PrimerSettings and a LocalConfigurationDataSource. Each is
 * found by scanning the containers yielded from the registry's SDK container and keeping the first
 * that resolves. Both searches follow the same pattern: a failed lookup records its message and
 * the search moves to the next container. Settings are resolved first, and the method throws
 * before the data source search begins if none is found. So when both are missing, only the
 * settings failure is reported.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

internal class PrimerSessionFactory(private val container: DependencyRegistry) : Function0<ConfigurationDataSource> {
    override fun invoke(): ConfigurationDataSource {
        // Tries each SDK container in turn and keeps the failures for the error message.
        val settingsContainer = container.sdkContainer
        val settingsName = PrimerSettings::class.java.name
        val settingsErrors = ErrorLists.create(settingsName, "getName(...)")
        val settingsContainers = RegistryIterators.iterate(settingsContainer)
        var primerSettings: PrimerSettings? = null
        while (primerSettings == null && settingsContainers.hasNext()) {
            val scope = settingsContainers.next() as DiContainer
            primerSettings = try {
                // Bindings are keyed by both the class name and its KClass.
                val registered = scope.map[BindingKey(settingsName, PrimerSettings::class)]
                when (registered) {
                    is Function0<*> -> registered.invoke()
                    is Lazy<*> -> registered.value
                    else -> error("Unregistered type ${PrimerSettings::class}")
                } as PrimerSettings
            } catch (e: Exception) {
                settingsErrors.add(e.message)
                null
            }
        }
        // error never returns, so after this check primerSettings can be smart-cast to non-null
        // where it is passed to the constructor below.
        if (primerSettings == null) {
            error(
                "Unable to resolve type ${PrimerSettings::class.java.name} with dependency chain: " +
                    settingsErrors.filterNotNull().joinToString(" -> ")
            )
        }

        // The SDK container is read again and iterated from the start, so the data source search
        // does not continue from where the settings search stopped.
        val dataSourceContainer = container.sdkContainer
        val dataSourceName = LocalConfigurationDataSource::class.java.name
        val dataSourceErrors = ErrorLists.create(dataSourceName, "getName(...)")
        val dataSourceContainers = RegistryIterators.iterate(dataSourceContainer)
        var localConfigurationDataSource: LocalConfigurationDataSource? = null
        while (localConfigurationDataSource == null && dataSourceContainers.hasNext()) {
            val scope = dataSourceContainers.next() as DiContainer
            localConfigurationDataSource = try {
                val registered =
                    scope.map[BindingKey(dataSourceName, LocalConfigurationDataSource::class)]
                when (registered) {
                    is Function0<*> -> registered.invoke()
                    is Lazy<*> -> registered.value
                    else -> error("Unregistered type ${LocalConfigurationDataSource::class}")
                } as LocalConfigurationDataSource
            } catch (e: Exception) {
                dataSourceErrors.add(e.message)
                null
            }
        }

        return ConfigurationDataSource(
            primerSettings,
            localConfigurationDataSource ?: error(
                "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: " +
                    dataSourceErrors.filterNotNull().joinToString(" -> ")
            )
        )
    }
}
