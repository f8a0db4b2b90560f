/*
 * Pairs the status URL to poll with the payment method type used in cancellation errors.
 */
package io.primer.android.payments.core.status.domain.model

import io.primer.android.core.domain.Params

internal data class AsyncStatusParams(val url: String, val paymentMethodType: String) : Params
