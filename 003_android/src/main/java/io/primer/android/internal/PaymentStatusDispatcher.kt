/*
 * Turns a payment status into a message naming the payment id and hands it to the notifier. The
 * status update and the cache clearing run as two separate coroutines in the given scope.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaymentStatusDispatcher(
    private val status: PaymentStatus,
    private val paymentId: String,
    private val notifier: ClearCacheOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = when (status) {
            PaymentStatus.WebRedirectLoading ->
                "Web redirect is loading for '$paymentId'"
            PaymentStatus.DefaultProvider ->
                "Web redirect has loaded for '$paymentId'"
            PaymentStatus.EmptyProvider ->
                "Payment for '$paymentId' was dismissed by user"
            PaymentStatus.PaymentSuccessful ->
                "Payment for '$paymentId' was successful"
        }

        // The two launches are independent, so neither waits for the other and their order is not
        // fixed. invoke returns once both are launched, without waiting for them to finish.
        scope.launch {
            notifier.notifier.onStatusUpdate(message)
        }

        scope.launch {
            notifier.notifier.onClearCache(message)
        }
    }
}
