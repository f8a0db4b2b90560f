/*
 * Holds the suspended state for the data source's execute call, keeping the request parameters,
 * the request, the response context and a label between suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import okhttp3.Request

internal class RequestSuspendContinuation(
    val `$owner`: RemoteNolPaySecretDataSource,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var requestParams: HttpRequestParams? = null
    var request: Request? = null
    var responseContext: HttpResponseContext? = null
    var savedValue: Any? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the resumed value, sets the sign bit of label, and re-enters execute with this
     * object.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return `$owner`.execute(null as String?, this)
    }
}
