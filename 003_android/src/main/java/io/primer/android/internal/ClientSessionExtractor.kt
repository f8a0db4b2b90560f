/*
 * Suspend function that returns the wrapper's value unchanged, typed as nullable Any.
 */
package io.primer.android.internal

internal class ClientSessionExtractor : suspend (ResultWrapper<*>) -> Any? {
    override suspend fun invoke(
        resultWrapper: ResultWrapper<*>,
    ): Any? = resultWrapper.value
}
