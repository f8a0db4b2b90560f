/*
 * Unwraps each ResultWrapper and forwards only its value downstream, dropping anything else the
 * wrapper carries.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ResponseDataCollector<T>(private val downstream: FlowCollector<T?>) :
    FlowCollector<ResultWrapper<T>> {
    override suspend fun emit(value: ResultWrapper<T>) = downstream.emit(value.value)
}
