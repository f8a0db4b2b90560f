/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine. The callback resumes the
 * continuation with the response or the failure, and the same object, used as a cancellation
 * handler, cancels the call.
 */
package io.primer.android.internal

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class CallContinuationCallback3(
    private val continuation: CancellableContinuation<Response>,
    private val call: Call,
) : Callback,
    (Throwable?) -> Unit {
    override fun onFailure(call: Call, e: IOException) {
        // A failure on a call that was already canceled is dropped, since the coroutine was
        // canceled first.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ignored: Throwable) {
            // Ignored
        }
    }
}
