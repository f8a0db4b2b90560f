/*
 * Assembles KlarnaCustomerTokenDataRepository from three dependencies. The remote customer-token
 * data source is read directly from the Klarna container's map and must be present there. The
 * cached configuration data source and PrimerConfig are each found by scanning the MapHolder
 * candidates iterated from container.sdk(), taking the first candidate that yields a value.
 * Resolution runs in constructor order, so a missing remote source fails before either scan
 * starts, and a missing cache fails before PrimerConfig is sought.
 */
package io.primer.android.klarna.di

import io.primer.android.configuration.data.model.ConfigurationData
import io.primer.android.core.data.datasource.BaseCacheDataSource
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.klarna.implementation.session.data.datasource.RemoteKlarnaCustomerTokenDataSource
import io.primer.android.klarna.implementation.session.data.repository.KlarnaCustomerTokenDataRepository
import io.primer.android.klarna.implementation.session.domain.repository.KlarnaCustomerTokenRepository
import kotlin.Lazy

internal class KlarnaCustomerTokenRepositoryFactory(private val container: KlarnaContainer) :
    (() -> KlarnaCustomerTokenRepository) {
    override fun invoke(): KlarnaCustomerTokenRepository {
        // The remote data source is registered in this container
        val sourceName = RemoteKlarnaCustomerTokenDataSource::class.java.name
        // Failures here are not caught: an absent key or a mistyped provider throws directly out
        // of invoke.
        val remoteKlarnaCustomerTokenDataSource =
            when (val dependency = container.map[BindingKey(sourceName, RemoteKlarnaCustomerTokenDataSource::class)]) {
                is Function0<*> -> dependency() as RemoteKlarnaCustomerTokenDataSource
                is Lazy<*> -> dependency.value as RemoteKlarnaCustomerTokenDataSource
                else -> error("Unregistered type ${RemoteKlarnaCustomerTokenDataSource::class} for a key $sourceName")
            }

        // The cached configuration is looked up in every SDK container, the first match wins
        val cacheName = "CACHED_CONFIGURATION"
        // Collects each distinct failure message in the order the candidates were tried. Null
        // messages are kept here and dropped only when the chain is printed.
        val cacheErrorChain = LinkedHashSet<String?>()
        val cacheSdk: SessionCache = container.sdk()
        // For example, with three candidates where only the second holds the binding, the first
        // adds its message, the second returns the cache and the third is never visited.
        val baseCacheDataSource = RegistryIterators.iterate(cacheSdk).asSequence().firstNotNullOfOrNull { candidate: MapHolder ->
            try {
                when (val dependency = candidate.map[BindingKey(cacheName, BaseCacheDataSource::class)]) {
                    is Function0<*> -> dependency() as BaseCacheDataSource<ConfigurationData, ConfigurationData>
                    is Lazy<*> -> dependency.value as BaseCacheDataSource<ConfigurationData, ConfigurationData>
                    else -> error("Unregistered type ${BaseCacheDataSource::class} for a key $cacheName")
                }
            } catch (expected: Exception) {
                cacheErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${BaseCacheDataSource::class.java.name} with dependency chain: " +
                cacheErrorChain.filterNotNull().joinToString(" -> ")
        )

        val configName = PrimerConfig::class.java.name
        // Kept separate from cacheErrorChain, so a PrimerConfig failure reports only the messages
        // from this scan.
        val configErrorChain = LinkedHashSet<String?>()
        val configSdk: SessionCache = container.sdk()
        val primerConfig = RegistryIterators.iterate(configSdk).asSequence().firstNotNullOfOrNull { candidate: MapHolder ->
            try {
                when (val dependency = candidate.map[BindingKey(configName, PrimerConfig::class)]) {
                    is Function0<*> -> dependency() as PrimerConfig
                    is Lazy<*> -> dependency.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class} for a key $configName")
                }
            } catch (expected: Exception) {
                // Any Exception, including one thrown by a provider, is recorded and the scan
                // moves on. Only when every candidate fails does the elvis below throw with the
                // joined chain.
                configErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                configErrorChain.filterNotNull().joinToString(" -> ")
        )

        return KlarnaCustomerTokenDataRepository(
            remoteKlarnaCustomerTokenDataSource, baseCacheDataSource, primerConfig)
    }
}
