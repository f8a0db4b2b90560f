/*
 * Resolves the PrimerConfig by walking the registries that RegistryIterators yields from the SDK
 * container and taking the first one whose binding produces a value. Because firstNotNullOfOrNull
 * stops at the first success, containers after it are never queried.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class PrimerConfigResolver(
    private val sdkContainer: SdkContainerProvider
) : () -> PrimerConfig {

    override fun invoke(): PrimerConfig {
        val container = sdkContainer.sdkContainer
        val name = PrimerConfig::class.java.name
        val dependencyChain = ArrayList<String?>()
        // The first container that can provide the type wins; failures are kept for the error message
        val config = RegistryIterators.iterate(container).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                when (val entry = dependencyContainer.map[BindingKey(name, PrimerConfig::class)]) {
                    is Function0<*> -> entry() as PrimerConfig
                    is Lazy<*> -> entry.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
                null
            }
        }
        // This is reached only when every container failed. The recorded messages are joined in
        // visit order, so two misses give "first message -> second message", and null messages are
        // left out.
        return config ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
