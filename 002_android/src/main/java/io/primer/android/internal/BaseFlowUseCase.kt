package io.primer.android.internal

import kotlinx.coroutines.flow.Flow

internal abstract class BaseFlowUseCase {
    abstract fun createFlow(params: ResumePaymentsParams): Flow<*>

    /**
     * Each call builds a new flow, so nothing is shared between observers.
     */
    fun observe(params: ResumePaymentsParams) = createFlow(params)
}
