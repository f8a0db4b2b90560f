@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for the createKlarnaSession suspend call. On resume it stores the result and
 * re-enters that function with itself.
 */
internal class CreateKlarnaSessionContinuation(
    private val container: KlarnaSessionRepository,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    // Raw value the coroutine was resumed with
    var result: Any? = null

    // State machine label of the resumed suspend call
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the top bit flags this entry as a resumption rather than a fresh call.
        label = label or Int.MIN_VALUE
        val outcome = container.createKlarnaSession(null, null, this)
        // A new suspension is passed straight up. Otherwise the value is handed on as it is.
        return outcome
    }
}
