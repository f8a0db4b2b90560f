package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/**
 * What a payment session needs, resolved together by [PaymentSessionFactory].
 */
internal class PaymentSessionDependencies(
    val primerSettings: PrimerSettings,
    val localConfigurationDataSource: LocalConfigurationDataSource,
    val eventDispatcher: EventDispatcher,
    val paymentResultRepository: PaymentResultRepository,
    val errorEventResolver: BaseErrorEventResolver,
    val completeStripeAchPaymentSessionDelegate: CompleteStripeAchPaymentSessionDelegate,
    val stripeAchMandateTimestampLoggingDelegate: StripeAchMandateTimestampLoggingDelegate,
)
