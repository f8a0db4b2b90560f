package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Subclasses implement executeInternal. Callers use execute, which always runs it on the subclass
 * dispatcher.
 */
internal abstract class CoroutineExecutor {
    abstract val dispatcher: CoroutineDispatcher

    suspend fun execute(params: UseCaseParams): Result<Any?> {
        return executeOnDispatcher(params)
    }

    abstract suspend fun executeInternal(params: UseCaseParams): Result<Any?>

    suspend fun executeOnDispatcher(params: UseCaseParams): Result<Any?> {
        return withContext(dispatcher) {
            executeInternal(params)
        }
    }
}
