package io.primer.android.components.domain.core.models

/**
 * A payment method the headless checkout offers, named by its type (e.g. PAYMENT_CARD).
 */
data class PrimerHeadlessUniversalCheckoutPaymentMethod(val paymentMethodType: String)
