/*
 * Bundles a URL and payment method type as input to a use case.
 */
package io.primer.android.internal

internal data class AsyncMethodParams(
    val url: String,
    val paymentMethodType: String
) : UseCaseParams
