/*
 * Builds a Klarna session repository each time it is invoked, from four dependencies. The checkout
 * data source comes straight from the Klarna container's own map. The vault data source, the
 * cached configuration and the PrimerConfig come from the SDK's session cache. For each of these
 * three, the containers in the cache are tried in iteration order, the first one that resolves the
 * type wins, and failure messages are kept. If no container resolves the type, an
 * IllegalStateException lists those messages joined by " -> ".
 */
package io.primer.android.klarna.di

import io.primer.android.configuration.data.model.ConfigurationData
import io.primer.android.core.data.datasource.BaseCacheDataSource
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.klarna.implementation.session.data.datasource.RemoteKlarnaCheckoutPaymentSessionDataSource
import io.primer.android.klarna.implementation.session.data.datasource.RemoteKlarnaVaultPaymentSessionDataSource
import io.primer.android.klarna.implementation.session.data.repository.KlarnaSessionDataRepository
import io.primer.android.klarna.implementation.session.domain.repository.KlarnaSessionRepository

internal class KlarnaSessionRepositoryProvider(
    private val klarnaContainer: KlarnaContainer
) : () -> KlarnaSessionRepository {
    override fun invoke(): KlarnaSessionRepository {
        // There is no fallback here: a missing binding, or a container that is not a MapHolder,
        // throws straight out of invoke.
        val checkoutDataSource =
            (klarnaContainer as MapHolder).resolveDependency<RemoteKlarnaCheckoutPaymentSessionDataSource>()
        val vaultDataSource =
            with(klarnaContainer.sdk() as SessionCache) {
                // A set, so an identical failure message from several containers is listed once;
                // null messages are dropped before joining.
                val errorTrace = mutableSetOf<String?>()
                val dependencyContainer =
                    cache.values
                        .firstNotNullOfOrNull {
                            // Each container's failure is caught and recorded so the search goes
                            // on; containers after the first success are not tried.
                            try {
                                (it as MapHolder).resolveDependency<RemoteKlarnaVaultPaymentSessionDataSource>()
                            } catch (exception: Exception) {
                                // A cache value that is not a MapHolder fails the cast here too,
                                // and its ClassCastException message is recorded like a missing
                                // binding.
                                errorTrace.add(exception.message)
                                null
                            }
                        }
                // Null only when every container failed or the cache is empty; an empty cache
                // gives a message ending in "dependency chain: " with nothing after it.
                dependencyContainer
                    ?: throw IllegalStateException(
                        "Unable to resolve type ${RemoteKlarnaVaultPaymentSessionDataSource::class.java.name}" +
                            " with dependency chain: " +
                            errorTrace.filterNotNull().joinToString(" -> ")
                    )
            }
        val configurationDataSource =
            with(klarnaContainer.sdk() as SessionCache) {
                val errorTrace = mutableSetOf<String?>()
                val dependencyContainer =
                    cache.values
                        .firstNotNullOfOrNull {
                            // Looked up under an explicit name rather than the class name. The key
                            // pairs that name with the raw BaseCacheDataSource class, since the
                            // type arguments are erased, so the cast to the generic type is
                            // unchecked.
                            try {
                                (it as MapHolder)
                                    .resolveDependency<BaseCacheDataSource<ConfigurationData, ConfigurationData>>(
                                        "CACHED_CONFIGURATION"
                                    )
                            } catch (exception: Exception) {
                                errorTrace.add(exception.message)
                                null
                            }
                        }
                // The message names only the raw class, not its type arguments.
                dependencyContainer
                    ?: throw IllegalStateException(
                        "Unable to resolve type ${BaseCacheDataSource::class.java.name}" +
                            " with dependency chain: " +
                            errorTrace.filterNotNull().joinToString(" -> ")
                    )
            }
        val config =
            with(klarnaContainer.sdk() as SessionCache) {
                val errorTrace = mutableSetOf<String?>()
                val dependencyContainer =
                    cache.values
                        .firstNotNullOfOrNull {
                            // Uses the default key, the PrimerConfig class name, so only a binding
                            // registered under that name is found.
                            try {
                                (it as MapHolder).resolveDependency<PrimerConfig>()
                            } catch (exception: Exception) {
                                errorTrace.add(exception.message)
                                null
                            }
                        }
                dependencyContainer
                    ?: throw IllegalStateException(
                        "Unable to resolve type ${PrimerConfig::class.java.name}" +
                            " with dependency chain: " +
                            errorTrace.filterNotNull().joinToString(" -> ")
                    )
            }
        // Arguments are positional: checkout source, vault source, configuration cache, then
        // config.
        return KlarnaSessionDataRepository(
            checkoutDataSource,
            vaultDataSource,
            configurationDataSource,
            config
        )
    }
}

// Looks up a registered factory or lazy value for the given type and key name.
private inline fun <reified T : Any> MapHolder.resolveDependency(
    name: String = T::class.java.name
): T =
    when (val dependency = map[BindingKey(name, T::class)]) {
        is Function0<*> -> dependency.invoke() as T
        is Lazy<*> -> dependency.value as T
        else -> error("Unregistered type ${T::class} for a key $name")
    }
