/*
 * Resumes ActionFlowCollector.emit after a suspension. It stores the result, flags the label, and
 * calls emit again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FlowEmitContinuation(
    val owner: ActionFlowCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    /**
     * Holds the resumed Result for emit to read back.
     */
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption for emit's state machine
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
