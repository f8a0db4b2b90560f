package io.primer.android.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Hands the resume token that an authentication outside the payment's coroutine obtained (the
 * 3DS activity's) back to the payment waiting for it; null when authentication failed, whose
 * error the listener has already been given.
 */
internal class ResumeEventResolver {
    private var pending = CompletableDeferred<String?>()

    /** Starts the authentication with [start] and waits for its resume token. */
    suspend fun await(start: () -> Unit): String? {
        pending = CompletableDeferred()
        start()
        return pending.await()
    }

    fun resolve(resumeToken: String) {
        pending.complete(resumeToken)
    }

    fun failed() {
        pending.complete(null)
    }
}
