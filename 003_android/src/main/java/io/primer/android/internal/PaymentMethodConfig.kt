/*
 * Pairs a payment method type with optional remote config options.
 */
package io.primer.android.internal

import io.primer.android.model.dto.PaymentMethodRemoteConfigOptions

internal data class PaymentMethodConfig(
    val type: String,
    val options: PaymentMethodRemoteConfigOptions?
)
