/*
 * Stateless factory that returns a newly constructed PaymentDataCollectorsFactory on every
 * invocation.
 */
package io.primer.android.internal

internal object ProviderFactory : () -> PaymentDataCollectorsFactory {

    override operator fun invoke(): PaymentDataCollectorsFactory =
        PaymentDataCollectorsFactory()
}
