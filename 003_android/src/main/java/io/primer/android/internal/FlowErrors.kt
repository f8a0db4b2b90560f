package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Calls [action] with any error of the upstream flow, then rethrows it, so collectors still see
 * the failure.
 */
internal fun <T> Flow<T>.doOnError(action: (Throwable) -> Unit): Flow<T> = catch {
    action(it)
    throw it
}
