package io.primer.android.core.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Handles a failure of the upstream flow; [action] may emit instead or throw another error.
 */
fun <T> Flow<T>.onError(action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = catch(action)
