package io.primer.android.internal

/**
 * Needs no lookups: [StripeAchPostPaymentCreationEventResolver] has no inputs.
 */
internal class NetworkFactory(parent: StripeAchDependencyModule) : () -> StripeAchPostPaymentCreationEventResolver {
    override fun invoke(): StripeAchPostPaymentCreationEventResolver = StripeAchPostPaymentCreationEventResolver()
}
