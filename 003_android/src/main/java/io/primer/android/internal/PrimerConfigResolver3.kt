/*
 * Resolves a PrimerConfig by walking the containers reachable from the SDK container and returning
 * the first instance one of them can produce.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class PrimerConfigResolver3(
    private val sdkHolder: SdkContainerProvider
) : () -> PrimerConfig {

    override fun invoke(): PrimerConfig {
        val sdkContainer = sdkHolder.sdkContainer
        val name = PrimerConfig::class.java.name
        val trace = mutableListOf<String?>()

        // Tries each container in turn; failure messages form the reported dependency chain.
        for (baseContainer in RegistryIterators.iterate(sdkContainer)) {
            val created = try {
                // The key pairs the class name with its KClass. A Function0 runs on every
                // resolution, while a Lazy returns its cached value.
                when (val factory = baseContainer.map[BindingKey(name, PrimerConfig::class)]) {
                    is Function0<*> -> factory.invoke() as PrimerConfig
                    is Lazy<*> -> factory.value as PrimerConfig
                    else -> throw IllegalStateException("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                // Exceptions with a null message are kept here and dropped by filterNotNull below.
                trace += e.message
                null
            }
            if (created != null) return created
        }

        // Reached when no container produced an instance. If the iteration yields no containers,
        // the chain is empty.
        throw IllegalStateException(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                    trace.filterNotNull().joinToString(separator = " -> ")
        )
    }
}
