package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of FlowCollectorWrapper.emit; the sign bit of label marks a resumed call.
internal class EmitContinuation3(
    val sourceProvider: FlowCollectorWrapper,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result

        // The sign bit tells emit this is a resumption, so it reuses this object and continues
        // from label.
        this.label = label or Integer.MIN_VALUE

        return sourceProvider.emit(null, this)
    }
}
