/*
 * Connects an OkHttp asynchronous call to a suspended coroutine: a response resumes the
 * continuation and a failure resumes it with the exception. When invoked as a cancellation
 * handler, it cancels the call.
 */
package io.primer.android.internal

import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CallContinuationCallback2(
    val continuation: CancellableContinuation<Response>,
    val call: Call
) : Callback, (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ignored: Throwable) {
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure that CallUtils reports as caused by cancellation leaves the continuation
        // untouched.
        if (!CallUtils.isCallCanceled(call, "call", e, "e"))
            continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
