package io.primer.android.internal

/**
 * Holds the remote order-info source and a reassignable configuration source.
 */
internal class PaypalOrderInfoRepository(
    internal val remotePaypalOrderInfoDataSource: RemotePaypalOrderInfoDataSource,
    private var configurationDataSource: ConfigurationDataSource
)
