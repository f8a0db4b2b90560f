/*
 * Bridges an OkHttp asynchronous call to a cancellable coroutine continuation. A response resumes
 * it with success and a failure resumes it with the exception. When invoked with a cause, it
 * cancels the call.
 */
package io.primer.android.internal

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.Result
import kotlin.coroutines.resumeWithException

internal class CancellableCallCallback(
    private val continuation: CancellableContinuation<Response>,
    private val call: Call,
) : Callback,
    Function1<Throwable?, Unit> {
    override fun onFailure(call: Call, e: IOException) {
        // The continuation is only resumed when CallUtils.isCallCanceled returns false for this
        // call and exception.
        if (!CallUtils.isCallCanceled(
                call,
                "call",
                e,
                "e"
            )
        ) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resumeWith(
            Result.success(response)
        )
    }

    override fun invoke(cause: Throwable?) {
        runCatching { call.cancel() }
    }
}
