/*
 * Creates a RemoteKlarnaVaultPaymentSessionDataSource whose PrimerHttpClient comes from the first
 * registry, among those the container's sdk exposes, that holds a usable binding for that type.
 * Bindings may be stored either as factory functions or as Lazy holders, and both are unwrapped
 * before the cast.
 */
package io.primer.android.klarna.di

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.klarna.implementation.session.data.datasource.RemoteKlarnaVaultPaymentSessionDataSource

internal class RemoteKlarnaVaultPaymentSessionDataSourceProvider(
    private val container: KlarnaContainer,
) : () -> RemoteKlarnaVaultPaymentSessionDataSource {
    override fun invoke(): RemoteKlarnaVaultPaymentSessionDataSource {
        val sdk = container.sdk()

        val dependencyName = PrimerHttpClient::class.java.name
        val dependencyErrorChain = mutableSetOf<String?>()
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

        return RemoteKlarnaVaultPaymentSessionDataSource(result)
    }
}
