/*
 * Builds a PreTokenizationEventsResolver from a PrimerConfig and an EventDispatcher. Each one is
 * found by the same search over the modules that container.sdk yields. For each type, modules are
 * tried in iteration order. A missing key, an entry of another kind, or a failed cast throws
 * inside the try, and its message is recorded while the search goes on. The config is resolved
 * completely before the dispatcher search starts, so a config failure throws before any dispatcher
 * entry is read.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/*
 * Resolves the [PrimerConfig] and the [EventDispatcher] from the SDK modules.
 */

internal class PaymentResolver(
    private val container: PaymentDependencyModule
) : () -> PreTokenizationEventsResolver {
    /**
     * Returns an instance of type [PreTokenizationEventsResolver]
     * @throws [IllegalStateException]
     */
    override fun invoke(): PreTokenizationEventsResolver {
        val sdk = container.sdk
        val configName = PrimerConfig::class.java.name
        val configChain = CollectionFactory.create(configName, "getName(...)")
        val configIterator = RegistryIterators.iterate(sdk)
        var primerConfig: PrimerConfig? = null
        while (configIterator.hasNext()) {
            val module = configIterator.next() as MapHolder
            // A missing key gives null from the map, which falls to the else branch and throws
            // "Unregistered type".
            primerConfig = try {
                when (val entry = module.map[BindingKey(configName, PrimerConfig::class)]) {
                    is Function0<*> -> entry.invoke() as PrimerConfig
                    is Lazy<*> -> entry.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                configChain.add(e.message)
                null
            }
            // The first module that yields a config wins, so a binding in an earlier module
            // shadows one in a later module.
            if (primerConfig != null) break
        }
        // For example, if two modules lack the key, both "Unregistered type" messages are joined
        // with " -> " into the thrown error.
        val resolvedConfig = primerConfig ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: ${
                configChain.filterNotNull().joinToString(" -> ")
            }"
        )

        // The dispatcher search repeats the config steps with its own chain, so messages from the
        // config search do not appear in its error.
        val dispatcherSdk = container.sdk
        val dispatcherName = EventDispatcher::class.java.name
        val dispatcherChain = CollectionFactory.create(dispatcherName, "getName(...)")
        val dispatcherIterator = RegistryIterators.iterate(dispatcherSdk)
        var eventDispatcher: EventDispatcher? = null
        while (dispatcherIterator.hasNext()) {
            val module = dispatcherIterator.next() as MapHolder
            eventDispatcher = try {
                when (val entry = module.map[BindingKey(dispatcherName, EventDispatcher::class)]) {
                    is Function0<*> -> entry.invoke() as EventDispatcher
                    is Lazy<*> -> entry.value as EventDispatcher
                    else -> error("Unregistered type ${EventDispatcher::class}")
                }
            } catch (e: Exception) {
                dispatcherChain.add(e.message)
                null
            }
            if (eventDispatcher != null) break
        }
        val resolvedDispatcher = eventDispatcher ?: error(
            "Unable to resolve type ${EventDispatcher::class.java.name} with dependency chain: ${
                dispatcherChain.filterNotNull().joinToString(" -> ")
            }"
        )
        // Both values are already non-null here, because each search throws instead of returning
        // null.
        return PreTokenizationEventsResolver(
            resolvedConfig,
            resolvedDispatcher
        )
    }
}
