/*
 * Logs an analytics event for the raw data manager's cleanup, with the payment method type as its
 * parameter.
 */
package io.primer.android.internal

internal class RawDataCleanupLambda(
    private val manager: CheckoutDependencies,
    private val paymentMethodType: String,
) {

    operator fun invoke() {
        // Invoking this cleans nothing up itself; it only logs the event through the manager.
        manager.logEvent(
            name = "PrimerHeadlessUniversalCheckoutRawDataManager.cleanup",
            parameters = mapOf("paymentMethodType" to paymentMethodType)
        )
    }
}
