/*
 * Continuation that re-enters delegate.createSession with itself whenever it resumes. Before
 * re-entering, it stores the resumed result.
 */
package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateContinuation(
    val delegate: KlarnaSessionCreationDelegate,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // ORing with Integer.MIN_VALUE sets the top bit of label and keeps its lower bits.
        this.label = label or Integer.MIN_VALUE
        return delegate.createSession(this)
    }
}
