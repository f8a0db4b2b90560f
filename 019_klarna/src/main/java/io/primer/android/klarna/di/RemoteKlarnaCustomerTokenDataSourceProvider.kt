/*
 * Resolves a PrimerHttpClient from the sdk's registries and wraps it in a
 * RemoteKlarnaCustomerTokenDataSource each time the provider is invoked. Registries are tried in
 * iteration order, and each one either returns the client or adds its error message to the chain
 * reported when all fail.
 */
package io.primer.android.klarna.di

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.klarna.implementation.session.data.datasource.RemoteKlarnaCustomerTokenDataSource

internal class RemoteKlarnaCustomerTokenDataSourceProvider(
    private val container: KlarnaContainer,
) : () -> RemoteKlarnaCustomerTokenDataSource {
    override fun invoke(): RemoteKlarnaCustomerTokenDataSource {
        val sdk = container.sdk()

        val dependencyName = PrimerHttpClient::class.java.name
        // A set, so the same message from several registries is listed once; null messages are
        // kept here but dropped when the chain is joined.
        val dependencyErrorChain = mutableSetOf<String?>()
        val result = RegistryIterators.iterate(sdk).asSequence().firstNotNullOfOrNull { dependencyContainer ->
            try {
                // A registry with no binding for this key yields null here, which matches neither
                // branch below and so raises the unregistered-type error that is caught and
                // recorded.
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

        return RemoteKlarnaCustomerTokenDataSource(result)
    }
}
