package io.primer.android.internal

internal object ProviderFactory : () -> PaymentFactoryResult {

    /**
     * A new result is created on every call, even though the factory itself is a singleton.
     */
    override operator fun invoke(): PaymentFactoryResult =
        PaymentFactoryResult()
}
