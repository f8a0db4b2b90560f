/*
 * Forwards payment data to the owning repository's result processor and returns whatever that call
 * produces.
 */
package io.primer.android.internal

internal class PaymentDataResponseHandler(private val owner: ResumePaymentsRepository) {

    suspend fun handle(paymentData: PaymentDataResponse) = owner.paymentResultProcessor.process(paymentData)
}
