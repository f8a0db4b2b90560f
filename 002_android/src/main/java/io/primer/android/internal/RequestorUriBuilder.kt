package io.primer.android.internal

import android.net.Uri

/**
 * Builder of requestor-specific deeplinks.
 */
internal class RequestorUriBuilder(
    private val metaDataSource: MetaDataSource
) : AsyncPaymentMethodDeeplinkRepository {

    fun buildRequestorUri(): String {
        return Uri.Builder()
            .scheme("primersdk")
            .authority("requestor.${metaDataSource.getApplicationId()}")
            .build()
            .toString()
    }
}
