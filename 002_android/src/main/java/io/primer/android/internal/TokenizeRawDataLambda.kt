/*
 * Tokenizes raw payment data for a request id by running the owner's deeplink use case. Each
 * result is mapped to a payment state and collected by TokenizeRawDataCollector.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transformLatest

internal class TokenizeRawDataLambda(
    private val owner: CheckoutEventCallback,
    private val requestId: String,
    private val rawData: PrimerRawData
) {
    suspend operator fun invoke() {
        val flow = owner.paymentMethodDeeplinkUseCase(
            PaymentMethodDeeplinkParams(
                requestId,
                rawData
            )
        ).transformLatest {
            // asPaymentState is resolved with owner as receiver, and transformLatest drops an
            // unfinished emission when a newer result arrives.
            with(owner) {
                emit(it.asPaymentState())
            }
        }.catch {
            // Errors are only logged, so the flow ends quietly instead of failing the caller.
            it.log()
        }
        flow.collect(TokenizeRawDataCollector)
    }
}
