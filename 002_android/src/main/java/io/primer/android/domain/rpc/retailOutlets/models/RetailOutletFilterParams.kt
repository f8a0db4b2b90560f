package io.primer.android.domain.rpc.retailOutlets.models

import io.primer.android.internal.UseCaseParams

/**
 * It implements UseCaseParams, so a text filter can go wherever use-case params are accepted.
 */
internal data class RetailOutletFilterParams(
    val text: String
) : UseCaseParams
