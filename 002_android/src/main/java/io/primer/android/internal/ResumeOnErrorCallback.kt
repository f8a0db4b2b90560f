/*
 * Error callback that resumes the suspended coroutine with Unit and drops the error, so the caller
 * continues normally.
 */
package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnErrorCallback(
    private val continuation: Continuation<Unit>
) : (Error) -> Unit {

    override fun invoke(error: Error) {
        // Invoke at most once, since resuming the same continuation again throws
        // IllegalStateException.
        continuation.resume(Unit)
    }
}
