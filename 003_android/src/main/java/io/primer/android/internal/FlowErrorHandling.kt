package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Hands an error that ends this flow to [onError]; the flow then completes without it.
 */
internal fun <T> Flow<T>.handleErrors(onError: suspend (Throwable) -> Unit): Flow<T> =
    catch { onError(it) }
