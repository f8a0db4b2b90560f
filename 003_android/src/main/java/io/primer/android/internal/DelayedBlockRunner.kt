/*
 * Runs a stored suspending block with its stored argument in the given scope after a fixed delay.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedBlockRunner(
    private val delayMillis: Long,
    private val block: suspend CoroutineScope.(Any?) -> Unit,
    private val argument: Any?
) {

    suspend fun run(scope: CoroutineScope) {
        delay(delayMillis)
        scope.block(argument)
    }
}
