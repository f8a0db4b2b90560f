package io.primer.android.internal

import kotlinx.coroutines.delay
import okhttp3.Response

/**
 * Decides whether a request is sent again: only network errors (status 1001, see
 * [createNetworkErrorResponse]) and server errors are retried, and only while the policy allows.
 */
internal object RetryHelper {

    val serverErrorCodes = 500..599

    /**
     * When a retry is due, counts it on [retryPolicy], logs it, closes [response] and waits the
     * policy's backoff before returning true.
     */
    suspend fun shouldRetry(
        response: Response,
        retryPolicy: RetryPolicy,
        logReporter: LogReporter,
    ): Boolean {
        val retryable = response.code == 1001 || response.code in serverErrorCodes
        if (!retryable || !retryPolicy.canRetry()) {
            return false
        }
        response.close()
        val delayMillis = retryPolicy.retry()
        logReporter.warn(
            "${response.request.method} ${response.request.url} answered ${response.code}; " +
                "retry ${retryPolicy.retryCount} of ${retryPolicy.maxRetries} in $delayMillis ms",
        )
        delay(delayMillis)
        return true
    }
}
