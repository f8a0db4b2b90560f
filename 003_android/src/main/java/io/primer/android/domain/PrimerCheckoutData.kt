package io.primer.android.domain

import io.primer.android.domain.payments.create.model.Payment

/**
 * What the app is told of a completed checkout: the payment.
 */
data class PrimerCheckoutData(val payment: Payment)
