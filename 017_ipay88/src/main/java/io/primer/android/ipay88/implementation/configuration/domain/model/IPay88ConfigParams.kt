/*
 * Carries the payment method type that the repository matches against the cached payment methods.
 */
package io.primer.android.ipay88.implementation.configuration.domain.model

import io.primer.android.paymentmethods.core.configuration.domain.model.PaymentMethodConfigurationParams

internal data class IPay88ConfigParams(
    val paymentMethodType: String,
) : PaymentMethodConfigurationParams
