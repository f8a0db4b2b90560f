/*
 * Returns whether the error is retryable, waiting one second before returning true.
 */
package io.primer.android.internal

import kotlinx.coroutines.delay

private suspend fun retryDelay(it: Throwable) = (it is RetryableException).apply {
    if (this) delay(1000)
}
