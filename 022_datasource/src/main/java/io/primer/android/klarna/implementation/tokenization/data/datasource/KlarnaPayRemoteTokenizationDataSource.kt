/*
 * Binds the shared remote tokenization data source to Klarna payment instrument requests, adding
 * no behaviour of its own and passing both constructor arguments straight to the base class.
 */
package io.primer.android.klarna.implementation.tokenization.data.datasource

import io.primer.android.core.data.datasource.PrimerApiVersion
import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.klarna.implementation.tokenization.data.model.KlarnaPaymentInstrumentDataRequest
import io.primer.android.payments.core.tokenization.data.datasource.BaseRemoteTokenizationDataSource

/**
 * The API version arrives as a function rather than a value, so the base class obtains a version
 * by invoking it instead of holding one fixed at construction.
 */
internal class KlarnaPayRemoteTokenizationDataSource(
    primerHttpClient: PrimerHttpClient,
    apiVersion: () -> PrimerApiVersion
) : BaseRemoteTokenizationDataSource<KlarnaPaymentInstrumentDataRequest>(
    primerHttpClient,
    apiVersion
)
