package io.primer.android.domain.rpc.retailOutlets.models

import io.primer.android.internal.ResumePaymentsParams

/**
 * It implements ResumePaymentsParams, so a text filter can go wherever those params are accepted.
 */
internal data class RetailOutletFilterParams(
    val text: String
) : ResumePaymentsParams
