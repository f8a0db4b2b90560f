/*
 * Assembles the data repository for creating a PayPal billing agreement. It pairs a remote data
 * source from the PayPal container with the cached configuration source from the first SDK
 * container that yields one. The remote lookup runs first and throws on failure, so the
 * configuration search runs only after it succeeds. The search records each container's failure as
 * a message and moves to the next container, throwing only when all have failed.
 */
package io.primer.android.paypal.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.RegistryIterators
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalCreateBillingAgreementDataSource
import io.primer.android.paypal.implementation.tokenization.data.repository.PaypalCreateBillingAgreementDataRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateBillingAgreementRepository

@Suppress("MaxLineLength")
internal class PaypalCreateBillingAgreementRepositoryProvider(
    private val paypalContainer: PaypalContainer,
) :
    @Suppress("MaxLineLength")
    () -> PaypalCreateBillingAgreementRepository {
    override fun invoke(): PaypalCreateBillingAgreementRepository {
        val remoteDataSourceName = RemotePaypalCreateBillingAgreementDataSource::class.java.name
        // A registration is either a factory or a lazily created single instance.
        val paypalCreateBillingAgreementRemoteDataSource =
            when (
                val dependency = paypalContainer.map[
                    BindingKey(remoteDataSourceName, RemotePaypalCreateBillingAgreementDataSource::class),
                ]
            ) {
                is Function0<*> -> dependency.invoke() as RemotePaypalCreateBillingAgreementDataSource
                is Lazy<*> -> dependency.value as RemotePaypalCreateBillingAgreementDataSource
                else -> error("Unregistered type ${RemotePaypalCreateBillingAgreementDataSource::class} for a key $remoteDataSourceName")
            }
        // The session's cached configuration, registered under its class name.
        val dependencyName = LocalConfigurationDataSource::class.java.name
        // Null messages are kept here but dropped by filterNotNull when the final error is built.
        val dependencyErrorChain = linkedSetOf<String?>()
        // The cached configuration lives in one of the SDK containers; the first one that provides it wins.
        val baseCacheDataSource = let {
            RegistryIterators.iterate(paypalContainer.sdk.invoke()).asSequence().firstNotNullOfOrNull { container ->
                try {
                    when (
                        val dependency = container.map[
                            BindingKey(dependencyName, LocalConfigurationDataSource::class),
                        ]
                    ) {
                        is Function0<*> -> dependency.invoke() as LocalConfigurationDataSource
                        is Lazy<*> -> dependency.value as LocalConfigurationDataSource
                        else -> error("Unregistered type ${LocalConfigurationDataSource::class} for a key $dependencyName")
                    }
                } catch (expected: Exception) {
                    dependencyErrorChain.add(expected.message)
                    // Returning null makes firstNotNullOfOrNull try the next container. If the
                    // iterator yields no containers at all, the chain is empty and the message
                    // ends right after "dependency chain:".
                    null
                }
            }
        }
            ?: throw IllegalStateException("Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency chain: ${dependencyErrorChain.filterNotNull().joinToString(separator = " -> ")}")
        // Each call builds a new repository. Whether its data sources are fresh depends on whether
        // each binding is a factory or a Lazy.
        return PaypalCreateBillingAgreementDataRepository(
            paypalCreateBillingAgreementRemoteDataSource,
            baseCacheDataSource
        )
    }
}
