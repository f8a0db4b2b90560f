package io.primer.android.internal

/**
 * Builds the complete-payment repository on the POST executor found among the SDK containers.
 */
internal class CheckoutFactory(private val parent: StripeAchDependencyModule) : () -> CompletePaymentRepository {
    override fun invoke(): CompletePaymentRepository =
        CompletePaymentRepositoryImpl(StripeAchDependencyModule.getSdk(parent).resolve<PostRequestExecutor>())
}
