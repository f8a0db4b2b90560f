package io.primer.android.internal

/**
 * The answer to the POST to a payment's complete URL ([PostRequestExecutor]). The SDK reads none
 * of its fields: a successful status is the whole result.
 */
internal class CompletePaymentResult {
    companion object {
        @JvmField
        val a = JSONObjectDeserializer { _ -> CompletePaymentResult() }
    }
}
