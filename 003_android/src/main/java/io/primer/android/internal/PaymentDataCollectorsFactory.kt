package io.primer.android.internal

/**
 * The payment data collectors factory that [ProviderFactory] builds for [DataSourceRegistry].
 */
internal class PaymentDataCollectorsFactory
