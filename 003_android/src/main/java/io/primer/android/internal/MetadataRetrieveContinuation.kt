@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumes CardDataMetadataStateRetriever.retrieve from where it suspended.
 */
internal class MetadataRetrieveContinuation(
    val owner: CardDataMetadataStateRetriever,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption for retrieve's state machine
        label = label or Int.MIN_VALUE
        val value = (suspend { owner.retrieve(null) }).startCoroutineUninterceptedOrReturn(this)
        // A further suspension passes through unchanged, and a finished value is handed on as it is.
        return value
    }
}
