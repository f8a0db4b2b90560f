package io.primer.android.internal

/**
 * Registered as is under the name "stripeErrorResolver": each lookup calls it and gets a new
 * [StripeErrorMapper].
 */
internal object StripeErrorResolverFactory : () -> ErrorMapper {
    override fun invoke(): ErrorMapper = StripeErrorMapper()
}
