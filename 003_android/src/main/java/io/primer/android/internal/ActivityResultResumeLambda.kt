/*
 * Bridges a callback to a suspended coroutine: invoking it resumes the waiting continuation with
 * the registry it receives.
 */
package io.primer.android.internal

import androidx.activity.result.ActivityResultRegistry
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ActivityResultResumeLambda(
    private val continuation: CancellableContinuation<ActivityResultRegistry>
) : (ActivityResultRegistry) -> Unit {

    override fun invoke(registry: ActivityResultRegistry) {
        // Skips cancelled or already resumed continuations, because a second resume would throw.
        if (continuation.isActive) {
            continuation.resume(registry)
        }
    }
}
