/*
 * Posts one key/value pair to a URL and wraps the outcome in a Result instead of throwing.
 */
package io.primer.android.internal

import java.util.concurrent.CancellationException

internal class CompletePaymentRepositoryImpl(
    private val completePaymentDataSource: PostRequestExecutor,
) : CompletePaymentRepository {
    override suspend fun completePayment(url: String, key: String, value: String): Result<Unit> =
        try {
            completePaymentDataSource.executePost(
                BaseRemoteUrlRequest(url, PostRequestData(key, value)),
            )
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops instead of seeing a
            // failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
