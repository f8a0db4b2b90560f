/*
 * Bridges an OkHttp Callback to a suspended coroutine: a response resumes the continuation, and a
 * failure resumes it with the IOException. When invoked as a (Throwable?) -> Unit handler, it
 * cancels the wrapped HTTP call.
 */
package io.primer.android.internal

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CallCancellationCallback(
    private val continuation: CancellableContinuation<Response>,
    private val call: Call,
) : Callback,
    (Throwable?) -> Unit {
    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        // A call canceled by the coroutine must not resume it a second time.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        continuation.resume(response)
    }

    override fun invoke(throwable: Throwable?) {
        // runCatching swallows any exception from cancel, so this handler itself never throws.
        runCatching { call.cancel() }
    }
}
