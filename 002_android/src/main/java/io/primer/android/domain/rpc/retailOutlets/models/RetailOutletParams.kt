package io.primer.android.domain.rpc.retailOutlets.models

import io.primer.android.internal.ResumePaymentsParams

/**
 * It also implements ResumePaymentsParams, and its only field is the payment method config id.
 */
internal data class RetailOutletParams(
    val paymentMethodConfigId: String
) : ResumePaymentsParams
