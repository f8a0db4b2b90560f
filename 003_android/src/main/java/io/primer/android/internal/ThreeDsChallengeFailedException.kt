/*
 * Carries a failed 3DS challenge's context, status and id. Because it is a CancellationException,
 * coroutines treat it as cancellation.
 */
package io.primer.android.internal

import java.util.concurrent.CancellationException

internal class ThreeDsChallengeFailedException(
    val context: ThreeDsContext,
    val transactionStatus: String,
    val transactionId: String
) : CancellationException() {
    val errorCode = "-5"

    override val message = "3DS challenge failed."
}
