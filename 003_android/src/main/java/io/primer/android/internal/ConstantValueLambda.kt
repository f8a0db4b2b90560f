/*
 * Suspend function object that ignores its scope and returns the Event it holds.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope

internal class ConstantValueLambda(
    private val value: Event
) : suspend (CoroutineScope) -> Event {

    override suspend fun invoke(scope: CoroutineScope): Event {
        return value
    }
}
