package io.primer.android.internal

/**
 * Builds the complete-payment use case on the repository found among the SDK containers.
 */
internal class PrimerSettingsFactory(private val parent: StripeAchDependencyModule) : () -> CompletePaymentUseCase {
    override fun invoke(): CompletePaymentUseCase =
        CompletePaymentUseCase(StripeAchDependencyModule.getSdk(parent).resolve<CompletePaymentRepository>())
}
