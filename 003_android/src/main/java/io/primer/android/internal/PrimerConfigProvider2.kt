/*
 * Resolves the PrimerConfig bound in the registries reachable through the SDK container.
 * Registries are tried in iteration order until one returns an instance; each failure message is
 * kept, in order, for the error raised when none do.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig
import kotlin.collections.filterNotNull
import kotlin.collections.joinToString

internal class PrimerConfigProvider2(
    private val container: SdkContainerProvider
) : () -> PrimerConfig {

    override fun invoke(): PrimerConfig {
        val sdkContainer = container.sdkContainer
        val name = PrimerConfig::class.java.name
        val dependencyChain = CollectionFactory.create(name, "getName(...)")
        val iterator = RegistryIterators.iterate(sdkContainer)
        var config: PrimerConfig? = null
        // Tries each registered container in turn, collecting the failure messages.
        while (iterator.hasNext()) {
            val dependencyContainer = iterator.next() as MapHolder
            config = try {
                // The key pairs the class name with its KClass; a function binding is invoked, a
                // Lazy yields its value, and anything else throws inside try.
                when (val registered =
                    dependencyContainer.map[BindingKey(name, PrimerConfig::class)]) {
                    is Function0<*> -> registered.invoke() as PrimerConfig
                    is Lazy<*> -> registered.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
            if (config != null) break
        }
        // Null messages are filtered out before joining.
        return config ?: throw IllegalStateException(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: ${
                dependencyChain.filterNotNull().joinToString(" -> ")
            }"
        )
    }
}
