/*
 * Builds the 3DS configuration bundle by resolving three dependencies from a component registry.
 * The 3DS interactor comes from the container's own map. The analytics interactor and config are
 * searched for across every entry of the session cache, and the first one that resolves is used.
 * Each registered value is either a factory function, invoked on every lookup, or a Lazy whose
 * value is reused.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class ThreeDsDependencyResolver(private val container: ComponentRegistry) : () -> ThreeDsConfigBundle {
    override fun invoke(): ThreeDsConfigBundle {
        // A missing key gives null, which falls to else and throws at once. No other containers
        // are tried for this type.
        val threeDsInteractor = when (
            val registered = container.map[
                BindingKey(ThreeDsInteractor::class.java.name, ThreeDsInteractor::class)
            ]
        ) {
            is Function0<*> -> registered.invoke() as ThreeDsInteractor
            is Lazy<*> -> registered.value as ThreeDsInteractor
            else -> error("Unregistered type ${ThreeDsInteractor::class}")
        }
        // Each container that fails to resolve adds its error message to the chain reported on failure.
        val analyticsDependencyChain = ArrayList<String?>()
        // Containers are tried in the order getAllClasses returns them. Any exception, including a
        // failed cast, is recorded and the search moves on.
        val koinScopes = container.sessionCache.getAllClasses()
        val analyticsInteractor = koinScopes.firstNotNullOfOrNull { koin ->
            try {
                when (
                    val registered = koin.map[
                        BindingKey(AnalyticsInteractor::class.java.name, AnalyticsInteractor::class)
                    ]
                ) {
                    is Function0<*> -> registered.invoke() as AnalyticsInteractor
                    is Lazy<*> -> registered.value as AnalyticsInteractor
                    else -> error("Unregistered type ${AnalyticsInteractor::class}")
                }
            } catch (e: Exception) {
                // Returning null makes firstNotNullOfOrNull move on to the next container.
                analyticsDependencyChain.add(e.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${AnalyticsInteractor::class.java.name} with dependency chain: " +
                analyticsDependencyChain.filterNotNull().joinToString(" -> ")
        )
        // This search works the same way as the analytics one but keeps its own chain, so the two
        // searches' messages do not mix. Example: two containers failing with messages A and B
        // give "A -> B" in the final error.
        val configDependencyChain = ArrayList<String?>()
        val config = container.sessionCache.getAllClasses().firstNotNullOfOrNull {
            try {
                when (
                    val registered = it.map[
                        BindingKey(PrimerConfig::class.java.name, PrimerConfig::class)
                    ]
                ) {
                    is Function0<*> -> registered.invoke() as PrimerConfig
                    is Lazy<*> -> registered.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                configDependencyChain.add(e.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                configDependencyChain.filterNotNull().joinToString(" -> ")
        )
        return ThreeDsConfigBundle(
            threeDsInteractor = threeDsInteractor,
            analyticsInteractor = analyticsInteractor,
            config = config,
        )
    }
}
