/*
 * Runs StripeMandateApprovedCoroutine with the token, expiry date and logging delegate inside a
 * supervisorScope, which returns only after every child it starts has finished.
 */
package io.primer.android.internal

import java.util.Date
import kotlinx.coroutines.supervisorScope

internal class SupervisedSessionJob(
    private val sessionIntentToken: String,
    private val pollingExpiryDate: Date,
    private val repository: StripeAchMandateTimestampLoggingDelegate
) {

    suspend fun run() {
        supervisorScope {
            StripeMandateApprovedCoroutine(
                sessionIntentToken,
                pollingExpiryDate,
                repository
            ).invoke(this)
        }
    }
}
