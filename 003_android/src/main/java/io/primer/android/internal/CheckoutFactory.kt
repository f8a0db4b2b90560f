package io.primer.android.internal

/**
 * Builds the complete-payment repository on the POST executor found among the SDK containers.
 */
internal class CheckoutFactory(private val parent: DependencyRegistry4) : () -> CompletePaymentRepository {
    override fun invoke(): CompletePaymentRepository =
        CompletePaymentRepositoryImpl(DependencyRegistry4.getSdk(parent).resolve<PostRequestExecutor>())
}
