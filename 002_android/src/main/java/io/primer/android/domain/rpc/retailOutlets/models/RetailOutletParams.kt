package io.primer.android.domain.rpc.retailOutlets.models

import io.primer.android.internal.UseCaseParams

/**
 * It also implements UseCaseParams, and its only field is the payment method config id.
 */
internal data class RetailOutletParams(
    val paymentMethodConfigId: String
) : UseCaseParams
