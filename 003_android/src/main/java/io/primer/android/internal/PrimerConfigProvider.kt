package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * PrimerConfigProvider
 *
 * @param settingsComponent the container in whose scope the instance is created.
 */
internal class PrimerConfigProvider(
    private val settingsComponent: SdkContainerProvider
) : () -> PrimerConfig {

    /**
     * Resolution runs on every call. A Lazy entry hands back its stored value, while a Function0
     * entry is invoked again.
     */
    override operator fun invoke(): PrimerConfig = createSettings()

    internal fun createSettings(): PrimerConfig {
        settingsComponent.sdkContainer.let { sdkContainer ->
            return resolveSettings(container = sdkContainer)
        }
    }

    private fun resolveSettings(container: SessionCache): PrimerConfig {
        val name = PrimerConfig::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var config: PrimerConfig? = null
        // Looks the type up in every registered container until one provides it
        for (dependencyContainer in container.containers.values) {
            config = try {
                // Only the exact BindingKey of name and class matches. A missing entry is treated
                // like a failure and recorded.
                when (val value = dependencyContainer.map[BindingKey(name, PrimerConfig::class)]) {
                    is Function0<*> -> value.invoke() as PrimerConfig
                    is Lazy<*> -> value.value as PrimerConfig
                    else -> throw IllegalStateException("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                exceptionHolder.add(e.message)
                null
            }
            // The first container that yields a config wins, so container iteration order sets
            // precedence.
            if (config != null) {
                break
            }
        }

        // With two containers failing with "a" and "b", the message ends "dependency chain: a ->
        // b". Null messages are skipped.
        return config
            ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                        exceptionHolder
                            .filterNotNull()
                            .joinToString(separator = " -> ")
            )
    }
}
