package io.primer.android.internal

import kotlinx.coroutines.flow.Flow

/**
 * A use case that answers its params with a cold flow of results. Callers invoke it; subclasses
 * build the flow in execute.
 */
abstract class UseCase<P, R> {

    abstract fun execute(params: P): Flow<R>

    operator fun invoke(params: P): Flow<R> = execute(params)
}
