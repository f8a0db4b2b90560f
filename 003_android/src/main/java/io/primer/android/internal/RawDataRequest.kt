package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData

/**
 * The raw data that the app set for a payment method type.
 */
internal data class RawDataRequest(val paymentMethodType: String, val rawData: PrimerRawData)
