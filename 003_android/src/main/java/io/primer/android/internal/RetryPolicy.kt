package io.primer.android.internal

/**
 * How often a request is sent again after a network error or a retryable status. Disabled
 * policies send each request once. [retryCount] counts the retries made so far.
 */
internal class RetryPolicy(
    val enabled: Boolean,
    val maxRetries: Int = DEFAULT_MAX_RETRIES,
    val initialDelayMillis: Long = DEFAULT_INITIAL_DELAY_MILLIS,
) {
    var retryCount: Int = 0
        private set

    fun canRetry(): Boolean = enabled && retryCount < maxRetries

    fun isMaxRetriesReached(): Boolean = retryCount >= maxRetries

    /**
     * Counts one more retry and returns the delay to wait before it, doubling with each retry.
     */
    fun retry(): Long {
        val delay = initialDelayMillis shl retryCount.coerceAtMost(MAX_BACKOFF_SHIFT)
        retryCount++
        return delay
    }

    private companion object {
        const val DEFAULT_MAX_RETRIES = 8
        const val DEFAULT_INITIAL_DELAY_MILLIS = 100L
        const val MAX_BACKOFF_SHIFT = 10
    }
}
