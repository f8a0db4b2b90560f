/*
 * Supplies a RemoteKlarnaCheckoutPaymentSessionDataSource by looking up a PrimerHttpClient in the
 * registries reachable from the container's sdk and passing the first client found to its
 * constructor. A lookup failure in one registry is recorded and skipped, and a failure is thrown
 * only when every registry fails.
 */
package io.primer.android.klarna.di

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.klarna.implementation.session.data.datasource.RemoteKlarnaCheckoutPaymentSessionDataSource

internal class RemoteKlarnaCheckoutPaymentSessionDataSourceProvider(
    private val container: KlarnaContainer,
) : () -> RemoteKlarnaCheckoutPaymentSessionDataSource {
    override fun invoke(): RemoteKlarnaCheckoutPaymentSessionDataSource {
        val sdk = container.sdk()

        val dependencyName = PrimerHttpClient::class.java.name
        val dependencyErrorChain = mutableSetOf<String?>()
        // The search stops at the first registry that yields a client, so later registries are
        // never queried; an empty iteration leaves the result null and goes straight to the throw
        // below.
        val result = RegistryIterators.iterate(sdk).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                val value = dependencyContainer.map[
                    BindingKey(
                        dependencyName,
                        PrimerHttpClient::class,
                    ),
                ]
                (
                    if (value is Function0<*>) {
                        value()
                    } else if (value is Lazy<*>) {
                        value.value
                    } else {
                        throw IllegalStateException(
                            "Unregistered type ${PrimerHttpClient::class} for a key $dependencyName",
                        )
                    }
                ) as PrimerHttpClient
            } catch (throwable: Exception) {
                dependencyErrorChain.add(throwable.message)
                null
            }
        } ?: throw IllegalStateException(
            "Unable to resolve type ${PrimerHttpClient::class.java.name} with dependency chain: ${
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
            }",
        )

        return RemoteKlarnaCheckoutPaymentSessionDataSource(result)
    }
}
