package io.primer.android.internal

/**
 * Builds the tokenization use case: the repository and the two event resolvers come from this
 * module, the rest from the first SDK container that has them.
 */
internal class TokenizationFlowResolver(
    private val container: PaymentDependencyModule,
) : () -> TokenizationInteractor {
    override fun invoke(): TokenizationInteractor =
        TokenizationFlowHandler(
            container.resolve<PaymentRepository>(),
            container.sdk.resolve<PaymentMethodRepository>(),
            container.resolve<PreTokenizationEventsResolver>(),
            container.resolve<PostTokenizationEventResolver>(),
            container.sdk.resolve<LogReporter>(),
            container.sdk.resolve<BaseErrorEventResolver>(),
        )
}
