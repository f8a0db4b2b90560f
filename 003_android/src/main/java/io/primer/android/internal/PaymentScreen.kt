package io.primer.android.internal

/**
 * The screens the SDK reports in its analytics events.
 */
internal enum class PaymentScreen {
    UNIVERSAL_CHECKOUT,
    VAULT_MANAGER,
    PAYMENT_METHOD_POPUP,
}
