package io.primer.android.internal

/**
 * Builds the customer details updater on the configuration and action interactors found among the
 * SDK containers.
 */
internal class ExceptionFactory(private val parent: StripeAchDependencyModule) : () -> CustomerDetailsUpdater {
    override fun invoke(): CustomerDetailsUpdater {
        val sdk = StripeAchDependencyModule.getSdk(parent)
        return CustomerDetailsUpdater(sdk.resolve<ConfigurationInteractor>(), sdk.resolve<ActionInteractor>())
    }
}
