/*
 * Continuation that lets interactors.process suspend and resume. It stores the resumed value and a
 * state label, then re-enters process with itself.
 */
package io.primer.android.internal

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ProcessorContinuation(private val interactors: PaymentInteractors, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var input: Any? = null

    /**
     * process reads this label to pick its resume point.
     */
    var label: Int = 0

    var output: PaymentInteractors? = null

    override fun invokeSuspend(result: Any?): Any? = run {
        input = result
        // The sign bit marks this call as a resumption of the suspended function
        label = label or Int.MIN_VALUE
        val outcome = interactors.process(
            null,
            this
        )
        // The suspension marker is passed up unchanged. Any other outcome is wrapped as a
        // successful Result.
        if (outcome == COROUTINE_SUSPENDED) outcome else Result.success(outcome)
    }
}
