/*
 * Supplies the checkout configuration either from the local store or from a remote fetch. The
 * local path wraps the local source's observed configuration. The remote path builds a flow that
 * fetches once, caches resources, saves the result locally and is exposed through
 * ConfigurationStateFlow.
 */
package io.primer.android.internal

import android.net.Uri
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal class ConfigurationDataRepository constructor(
    val remoteConfigurationDataSource: RemoteConfigurationDataSource,
    val remoteConfigurationResourcesDataSource: ImageLoader,
    val localConfigurationDataSource: ConfigurationDataSource,
    val localClientTokenDataSource: ClientTokenProvider,
) : ConfigurationRepository {

    override fun getConfiguration(local: Boolean) = when {
        local -> LocalConfigurationFlow(localConfigurationDataSource.observeConfiguration())
        else -> {
            // Parse the configuration URL and add the query parameters
            val url = Uri.parse(localClientTokenDataSource.clientToken.configurationUrl.orEmpty())
                .buildUpon().apply {
                    // Adds withDisplayMetadata=true alongside any query the client token's
                    // configuration URL already has.
                    for ((key, value) in mapOf("withDisplayMetadata" to true)) {
                        appendQueryParameter(key, value.toString())
                    }
                }.build().toString()
            val httpClient = remoteConfigurationDataSource.httpClient
            // Set the API version header
            val headers = mapOf(
                "X-Api-Version" to "2.1",
            )
            // Nothing is requested until the flow is collected, and each collection issues a fresh
            // GET with the same URL and headers.
            flow {
                emit(httpClient.get(url, headers))
            }.transformLatest { configuration ->
                // Cache the resources of the fetched configuration
                remoteConfigurationResourcesDataSource.cacheResources(configuration)
                // Emitted only after caching finishes, so onEach stores a configuration whose
                // resources are already cached; a failure in the GET or in caching ends the flow
                // before anything is stored.
                emit(configuration)
            }.onEach { configuration ->
                // Store the configuration in the local configuration data source
                localConfigurationDataSource.setConfiguration(configuration)
            }.run {
                ConfigurationStateFlow(this)
            }
        }
    }
}
