/*
 * Writes one log line through the flow handler's log reporter, naming the payment method type
 * whose tokenization started.
 */
package io.primer.android.internal

internal class TokenizationStartedLogger(
    private val source: TokenizationFlowHandler,
    private val paymentMethodType: String
) {
    suspend fun collect() {
        source.logReporter.log("Started tokenization for $paymentMethodType payment method.")
    }
}
