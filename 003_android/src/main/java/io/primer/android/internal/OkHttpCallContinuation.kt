/*
 * Bridges an OkHttp asynchronous call to a cancellable coroutine. As the Callback it resumes with
 * the response or the failure, and when invoked as a handler it cancels the call.
 */
package io.primer.android.internal

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OkHttpCallContinuation(
    private val continuation: CancellableContinuation<Response>,
    private val call: Call
) : Callback, (Throwable?) -> Unit {

    override fun onFailure(call: Call, e: IOException) {
        // A failure that arrives after the call was cancelled is dropped instead of being resumed
        // as an exception.
        if(!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (throwable: Throwable) {
           // Failures while cancelling are ignored
        }
    }
}
