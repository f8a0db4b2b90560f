/*
 * Creates the remote data source that finalizes a Klarna session, resolving its HTTP client from
 * the SDK's session cache on every invoke. The containers in the cache are tried in order until
 * one yields a PrimerHttpClient. If none does, an IllegalStateException carries the collected
 * failure messages.
 */
package io.primer.android.klarna.di

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.klarna.implementation.session.data.datasource.RemoteFinalizeKlarnaSessionDataSource

internal class RemoteFinalizeKlarnaSessionDataSourceProvider(
    private val klarnaContainer: KlarnaContainer
) : () -> RemoteFinalizeKlarnaSessionDataSource {
    override fun invoke(): RemoteFinalizeKlarnaSessionDataSource {
        val httpClient =
            with(klarnaContainer.sdk() as SessionCache) {
                // Duplicate messages collapse in the set; null messages are filtered out when
                // building the error.
                val errorTrace = mutableSetOf<String?>()
                val dependencyContainer =
                    cache.values
                        .firstNotNullOfOrNull {
                            // Registered factories run anew on each call, while a Lazy binding
                            // hands back its one stored value.
                            try {
                                (it as MapHolder).resolveDependency<PrimerHttpClient>()
                            } catch (exception: Exception) {
                                errorTrace.add(exception.message)
                                null
                            }
                        }
                // Reached with null if the cache is empty or every container threw.
                dependencyContainer
                    ?: throw IllegalStateException(
                        "Unable to resolve type ${PrimerHttpClient::class.java.name}" +
                            " with dependency chain: " +
                            errorTrace.filterNotNull().joinToString(" -> ")
                    )
            }
        // The resolved client is the only dependency the data source gets.
        return RemoteFinalizeKlarnaSessionDataSource(httpClient)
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
