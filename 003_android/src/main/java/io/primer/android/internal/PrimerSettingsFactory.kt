package io.primer.android.internal

/**
 * Builds the complete-payment use case on the repository found among the SDK containers.
 */
internal class PrimerSettingsFactory(private val parent: DependencyRegistry4) : () -> CompletePaymentUseCase {
    override fun invoke(): CompletePaymentUseCase =
        CompletePaymentUseCase(DependencyRegistry4.getSdk(parent).resolve<CompletePaymentRepository>())
}
