/*
 * Returns the stored FlowResult on every call and ignores the coroutine scope passed in.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope

internal class ReturnValueLambda(private val value: FlowResult) {
    suspend operator fun invoke(scope: CoroutineScope): FlowResult = value
}
