/*
 * Connects an OkHttp callback to a cancellable continuation, resuming with the response or the
 * IOException. Invoking it with a cancellation cause cancels the underlying call.
 */
package io.primer.android.internal

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.Result
import kotlin.coroutines.resumeWithException

internal class CancellableCallCallbackAlt(
    private val continuation: CancellableContinuation<Response>,
    private val call: Call,
) : Callback,
    Function1<Throwable?, Unit> {
    override fun onFailure(call: Call, e: IOException) {
        // Failures are only forwarded when CallUtils.isCallCanceled reports false for this call
        // and exception.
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
        // runCatching swallows anything cancel throws, so this handler never throws.
        runCatching { call.cancel() }
    }
}
