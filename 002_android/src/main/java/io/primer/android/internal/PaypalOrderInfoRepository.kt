/*
 * Holds a remote order info data source and a configuration data source; the class declares no
 * methods of its own.
 */
package io.primer.android.internal

import io.primer.android.paypal.implementation.tokenization.data.datasource.RemotePaypalOrderInfoDataSource

internal class PaypalOrderInfoRepository(
    internal val remotePaypalOrderInfoDataSource: RemotePaypalOrderInfoDataSource,
    private var configurationDataSource: ConfigurationDataSource
)
