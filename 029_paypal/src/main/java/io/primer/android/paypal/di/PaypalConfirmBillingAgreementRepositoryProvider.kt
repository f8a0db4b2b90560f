/*
 * Assembles the data repository for confirming a PayPal billing agreement from two sources: a
 * remote data source found in the PayPal container and a cached configuration source found in the
 * SDK containers. The remote source comes first, from a single map, and a missing or mistyped
 * binding there throws straight out. The configuration source is then searched for container by
 * container. Failures are collected instead of thrown until no container is left. Each invoke
 * repeats the lookups, so factory bindings yield fresh objects every time.
 */
package io.primer.android.paypal.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.RegistryIterators
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalConfirmBillingAgreementDataSource
import io.primer.android.paypal.implementation.tokenization.data.repository.PaypalConfirmBillingAgreementDataRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalConfirmBillingAgreementRepository

@Suppress("MaxLineLength")
internal class PaypalConfirmBillingAgreementRepositoryProvider(
    private val paypalContainer: PaypalContainer,
) :
    @Suppress("MaxLineLength")
    () -> PaypalConfirmBillingAgreementRepository {
    override fun invoke(): PaypalConfirmBillingAgreementRepository {
        val remoteDataSourceName = RemotePaypalConfirmBillingAgreementDataSource::class.java.name
        // A registration is either a factory or a lazily created single instance.
        val paypalConfirmBillingAgreementRemoteDataSource =
            when (
                val dependency = paypalContainer.map[
                    BindingKey(remoteDataSourceName, RemotePaypalConfirmBillingAgreementDataSource::class),
                ]
            ) {
                is Function0<*> -> dependency.invoke() as RemotePaypalConfirmBillingAgreementDataSource
                is Lazy<*> -> dependency.value as RemotePaypalConfirmBillingAgreementDataSource
                else -> error(
                    "Unregistered type ${RemotePaypalConfirmBillingAgreementDataSource::class} for a key " +
                        remoteDataSourceName,
                )
            }
        val dependencyName = LocalConfigurationDataSource::class.java.name
        // Insertion-ordered set of failure messages, one per container that could not supply the
        // source, where identical messages collapse into one. For example, if two containers both
        // lack the key, both raise the same Unregistered type text, so the final chain shows it
        // once.
        val dependencyErrorChain = linkedSetOf<String?>()
        // The cached configuration lives in one of the SDK containers; the first one that provides it wins.
        val baseCacheDataSource =
            let {
                // The sequence is lazy, so containers after the first success are never queried.
                RegistryIterators.iterate(paypalContainer.sdk.invoke())
                    .asSequence().firstNotNullOfOrNull { container ->
                        try {
                            // A value of another class throws ClassCastException, which the
                            // catch records like a missing key.
                            when (
                                val dependency = container.map[
                                    BindingKey(dependencyName, LocalConfigurationDataSource::class),
                                ]
                            ) {
                                is Function0<*> ->
                                    dependency.invoke() as LocalConfigurationDataSource
                                is Lazy<*> ->
                                    dependency.value as LocalConfigurationDataSource
                                else -> error(
                                    "Unregistered type ${LocalConfigurationDataSource::class} for a key $dependencyName",
                                )
                            }
                        } catch (expected: Exception) {
                            // The catch covers any Exception, including one thrown by a factory
                            // while it runs. That container is then skipped and the search moves
                            // on.
                            dependencyErrorChain.add(expected.message)
                            null
                        }
                    }
            }
                ?: throw IllegalStateException(
                    "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} with dependency " +
                        "chain: ${dependencyErrorChain.filterNotNull().joinToString(separator = " -> ")}",
                )
        return PaypalConfirmBillingAgreementDataRepository(
            paypalConfirmBillingAgreementRemoteDataSource,
            baseCacheDataSource,
        )
    }
}
