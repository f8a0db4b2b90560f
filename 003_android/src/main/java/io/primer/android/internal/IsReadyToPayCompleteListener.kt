package io.primer.android.internal

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.primer.android.googlepay.GooglePayFacade
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the readiness check with the wallet's answer; a failed request counts as not ready. */
internal class IsReadyToPayCompleteListener(
    @Suppress("UNUSED_PARAMETER") googlePayFacade: GooglePayFacade,
    private val continuation: Continuation<Boolean>
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        continuation.resume(task.isSuccessful && task.result == true)
    }
}
