package io.primer.android.internal

/**
 * Completes a payment by POSTing one field, [key] set to [value], to its complete [url].
 */
internal interface CompletePaymentRepository {
    suspend fun completePayment(url: String, key: String, value: String): Result<Unit>
}
