/*
 * Subclasses build the flow in createFlow, and callers go through observe, which returns that same
 * flow.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.Flow

internal abstract class BaseFlowUseCase {
    abstract fun createFlow(params: UseCaseParams): Flow<*>

    fun observe(params: UseCaseParams) = createFlow(params)
}
