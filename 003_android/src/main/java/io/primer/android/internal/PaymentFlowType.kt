package io.primer.android.internal

/**
 * How a payment instrument is paid, sent as its tokenization request's "type": OFF_SESSION_PAYMENT
 * for a payment method whose buyer completes it away from the app (a redirect page).
 */
internal enum class PaymentFlowType {
    OFF_SESSION_PAYMENT,
    CARD_OFF_SESSION_PAYMENT
}
