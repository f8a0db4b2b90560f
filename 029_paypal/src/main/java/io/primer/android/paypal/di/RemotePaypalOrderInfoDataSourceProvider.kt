package io.primer.android.paypal.di

import io.primer.android.internal.resolve
import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalOrderInfoDataSource

/**
 * Each call builds a new data source, and no instance is kept here.
 */
internal class RemotePaypalOrderInfoDataSourceProvider(
    private val paypalContainer: PaypalContainer,
) : () -> RemotePaypalOrderInfoDataSource {
    // The HTTP client lives in one of the SDK-wide containers, not in the PayPal container itself.
    override fun invoke(): RemotePaypalOrderInfoDataSource = RemotePaypalOrderInfoDataSource(
        primerHttpClient = with(paypalContainer.sdk()) { resolve() },
    )
}
