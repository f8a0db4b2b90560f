/*
 * Builds a message with the payment intent id and formatted approval time. It then hands that
 * message to logging and to notification in two separate coroutines in the given scope.
 */
package io.primer.android.internal

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StripeMandateApprovedCoroutine(
    private val paymentIntentId: String,
    private val approvedAt: Date,
    private val mandateNotifier: StripeAchMandateTimestampLoggingDelegate
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val message =
            "Stripe ACH mandate for payment intent with id '" + paymentIntentId + "' was approved at '" +
            DateFormatter.format(approvedAt) + "'"
        // invoke returns once both are launched, without waiting, and their relative order is not
        // fixed.
        coroutineScope.launch { logMandateApproval(mandateNotifier, message) }
        coroutineScope.launch { notifyMandateApproval(mandateNotifier, message) }
    }
}
