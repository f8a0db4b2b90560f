/*
 * Builds the data repository behind FinalizeKlarnaSessionRepository by resolving its two inputs
 * from different places. The remote data source comes from the Klarna container's own map. The
 * cached configuration data source is searched across each MapHolder yielded for container.sdk().
 * A failure in the first lookup throws at once, while the second lookup tolerates misses per
 * candidate and throws only after all candidates are tried.
 */
package io.primer.android.klarna.di

import io.primer.android.configuration.data.model.ConfigurationData
import io.primer.android.core.data.datasource.BaseCacheDataSource
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SessionCache
import io.primer.android.klarna.implementation.session.data.datasource.RemoteFinalizeKlarnaSessionDataSource
import io.primer.android.klarna.implementation.session.data.repository.FinalizeKlarnaSessionDataRepository
import io.primer.android.klarna.implementation.session.domain.repository.FinalizeKlarnaSessionRepository
import kotlin.Lazy

internal class FinalizeKlarnaSessionRepositoryFactory(private val container: KlarnaContainer) :
    (() -> FinalizeKlarnaSessionRepository) {
    override fun invoke(): FinalizeKlarnaSessionRepository {
        // The remote data source is registered in this container
        val sourceName = RemoteFinalizeKlarnaSessionDataSource::class.java.name
        // This lookup is not wrapped in try, so a missing binding or a ClassCastException from a
        // wrongly typed provider propagates straight out of invoke.
        val remoteFinalizeKlarnaSessionDataSource =
            when (val dependency = container.map[BindingKey(sourceName, RemoteFinalizeKlarnaSessionDataSource::class)]) {
                is Function0<*> -> dependency() as RemoteFinalizeKlarnaSessionDataSource
                is Lazy<*> -> dependency.value as RemoteFinalizeKlarnaSessionDataSource
                else -> error("Unregistered type ${RemoteFinalizeKlarnaSessionDataSource::class} for a key $sourceName")
            }

        // The cached configuration is looked up in every SDK container, the first match wins
        val cacheName = "CACHED_CONFIGURATION"
        // Insertion-ordered set of failure messages, one per distinct text. If two candidates both
        // lack the key, they fail with identical messages, so the final chain shows that message
        // once.
        val cacheErrorChain = LinkedHashSet<String?>()
        val cacheSdk: SessionCache = container.sdk()
        // The sequence is lazy, so candidates after the first successful one are never queried.
        val baseCacheDataSource = RegistryIterators.iterate(cacheSdk).asSequence().firstNotNullOfOrNull { candidate: MapHolder ->
            try {
                when (val dependency = candidate.map[BindingKey(cacheName, BaseCacheDataSource::class)]) {
                    is Function0<*> -> dependency() as BaseCacheDataSource<ConfigurationData, ConfigurationData>
                    is Lazy<*> -> dependency.value as BaseCacheDataSource<ConfigurationData, ConfigurationData>
                    else -> error("Unregistered type ${BaseCacheDataSource::class} for a key $cacheName")
                }
            } catch (expected: Exception) {
                // Catching here turns any resolution failure, including a failed cast, into a skip
                // to the next candidate.
                cacheErrorChain.add(expected.message)
                null
            }
        } ?: error(
            "Unable to resolve type ${BaseCacheDataSource::class.java.name} with dependency chain: " +
                cacheErrorChain.filterNotNull().joinToString(" -> ")
        )

        return FinalizeKlarnaSessionDataRepository(
            remoteFinalizeKlarnaSessionDataSource, baseCacheDataSource)
    }
}
