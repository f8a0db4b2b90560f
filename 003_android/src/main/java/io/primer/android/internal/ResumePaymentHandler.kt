/*
 * Declares a PaymentHandler holding a resume-payment repository, local configuration source and
 * checkout use case, with an empty body.
 */
package io.primer.android.internal

internal class ResumePaymentHandler(
    val resumePaymentDataSource: ResumePaymentRepository,
    val configurationDataSource: LocalConfigurationDataSource,
    val paymentMethodDataHelper: CheckoutUseCase
) : PaymentHandler {
}
