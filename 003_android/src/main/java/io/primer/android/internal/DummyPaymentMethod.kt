package io.primer.android.internal

/**
 * The outcomes a buyer can choose for a sandbox test payment method (the test-result selector's
 * radio buttons carry these names as their tags); the chosen one is sent with the tokenization.
 */
internal enum class DummyPaymentMethod {
    AUTHORIZED,
    DECLINED,
    FAILED,
}
