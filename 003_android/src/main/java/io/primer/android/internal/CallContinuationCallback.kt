/*
 * Connects an OkHttp asynchronous call to a suspended coroutine: responses and failures resume the
 * continuation, and invoking this object as a cancellation handler cancels the call.
 */
package io.primer.android.internal

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CallContinuationCallback(
    private val continuation: CancellableContinuation<Response>,
    private val call: Call,
) : Callback,
    (Throwable?) -> Unit {
    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        // Failures from a cancelled call are dropped instead of resuming the continuation.
        if (call.isCanceled()) return
        continuation.resumeWithException(e)
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        continuation.resume(response)
    }

    override fun invoke(cause: Throwable?) = runCatching { call.cancel() }.getOrDefault(Unit)
}
