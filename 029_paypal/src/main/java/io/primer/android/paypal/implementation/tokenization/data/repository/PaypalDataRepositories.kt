/*
 * Implements the four domain repositories, each pairing a remote data source with the local
 * configuration source. Each call reads the cached configuration at call time, builds the request
 * body from its arguments and returns the decoded response from the data source. If no
 * configuration is loaded yet, the shared get helper throws IllegalStateException before any
 * request is sent, and network or decoding errors pass through to the caller.
 */
package io.primer.android.paypal.implementation.tokenization.data.repository

import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.PaypalCreateBillingAgreementDataRequest
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalConfirmBillingAgreementDataSource
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalCreateBillingAgreementDataSource
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalCreateOrderDataSource
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalOrderInfoDataSource
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalConfirmBillingAgreementDataRequest
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalCreateOrderDataRequest
import io.primer.android.paypal.implementation.tokenization.data.model.PaypalOrderInfoDataRequest
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalConfirmBillingAgreementRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateBillingAgreementRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalCreateOrderRepository
import io.primer.android.paypal.implementation.tokenization.domain.repository.PaypalOrderInfoRepository

// Each repository calls its remote data source for the session's cached configuration.

private fun LocalConfigurationDataSource.get() = checkNotNull(configuration) { "The configuration is not loaded" }

/**
 * The configuration is read on each call, so this repository can be built before the configuration
 * loads.
 */
internal class PaypalCreateOrderDataRepository(
    private val remoteDataSource: RemotePaypalCreateOrderDataSource,
    private val configurationDataSource: LocalConfigurationDataSource,
) : PaypalCreateOrderRepository {
    /**
     * successUrl is sent as the request's returnUrl. The arguments are positional, so their order
     * must match the PaypalCreateOrderDataRequest constructor.
     */
    override suspend fun createOrder(paymentMethodConfigId: String, amount: Int, currencyCode: String, successUrl: String, cancelUrl: String) =
        remoteDataSource.execute(
            configurationDataSource.get(),
            PaypalCreateOrderDataRequest(paymentMethodConfigId, amount, currencyCode, successUrl, cancelUrl),
        )
}

internal class PaypalOrderInfoDataRepository(
    private val remoteDataSource: RemotePaypalOrderInfoDataSource,
    private val configurationDataSource: LocalConfigurationDataSource,
) : PaypalOrderInfoRepository {
    /**
     * Returns the order id together with its payer, and the payer may be null when the reply has
     * none.
     */
    override suspend fun getOrderInfo(paymentMethodConfigId: String, orderId: String) =
        remoteDataSource.execute(configurationDataSource.get(), PaypalOrderInfoDataRequest(paymentMethodConfigId, orderId))
}

internal class PaypalCreateBillingAgreementDataRepository(
    private val remoteDataSource: RemotePaypalCreateBillingAgreementDataSource,
    private val configurationDataSource: LocalConfigurationDataSource,
) : PaypalCreateBillingAgreementRepository {
    /**
     * Passes successUrl and then cancelUrl by position to a request class imported from the SDK's
     * internal package, so reordering these arguments would swap the URLs.
     */
    override suspend fun createBillingAgreement(paymentMethodConfigId: String, successUrl: String, cancelUrl: String) =
        remoteDataSource.execute(
            configurationDataSource.get(),
            PaypalCreateBillingAgreementDataRequest(paymentMethodConfigId, successUrl, cancelUrl),
        )
}

internal class PaypalConfirmBillingAgreementDataRepository(
    private val remoteDataSource: RemotePaypalConfirmBillingAgreementDataSource,
    private val configurationDataSource: LocalConfigurationDataSource,
) : PaypalConfirmBillingAgreementRepository {
    /**
     * Sends the approved token as tokenId, and decoding throws if the reply carries no payer.
     */
    override suspend fun confirmBillingAgreement(paymentMethodConfigId: String, tokenId: String) =
        remoteDataSource.execute(configurationDataSource.get(), PaypalConfirmBillingAgreementDataRequest(paymentMethodConfigId, tokenId))
}
