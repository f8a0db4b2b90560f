/*
 * Base for operations that run on a dispatcher each subclass chooses: execute delegates to
 * executeOnDispatcher, which uses withContext to switch to that dispatcher and runs
 * executeInternal there, returning its Result unchanged.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal abstract class CoroutineExecutor<P, R> {
    abstract val dispatcher: CoroutineDispatcher

    suspend fun execute(params: P): Result<R> {
        return executeOnDispatcher(params)
    }

    abstract suspend fun executeInternal(params: P): Result<R>

    suspend fun executeOnDispatcher(params: P): Result<R> {
        return withContext(dispatcher) {
            executeInternal(params)
        }
    }
}
