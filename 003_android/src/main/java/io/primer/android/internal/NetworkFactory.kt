package io.primer.android.internal

/**
 * Needs no lookups: [StripeAchPostPaymentCreationEventResolver] has no inputs.
 */
internal class NetworkFactory(parent: DependencyRegistry4) : () -> StripeAchPostPaymentCreationEventResolver {
    override fun invoke(): StripeAchPostPaymentCreationEventResolver = StripeAchPostPaymentCreationEventResolver()
}
