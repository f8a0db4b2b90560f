/*
 * Fills the inherited map with the Stripe ACH module's bindings, each keyed by a BindingKey made
 * of a name and a class. Every value except the stripeErrorResolver entry is wrapped in lazy, so
 * its factory runs on first lookup rather than at registration. Every factory except
 * CurrencyFormatFactory is given this module as parent, so it can resolve its own dependencies
 * through the module or call getSdk. Lookups find these entries only after registerDependencies
 * has run.
 */
package io.primer.android.internal

/**
 * Holds this registry's bindings; the private sdk is reachable only through getSdk.
 */
internal class StripeAchDependencyModule(
    private val sdk: SessionCache,
) : MapHolder() {

    @Suppress("LongMethod")
    fun registerDependencies() {
        // Keyed by a literal name rather than the class name, so a lookup must use this exact
        // string. The value is stored as is, without lazy.
        map[BindingKey("stripeErrorResolver", ErrorMapper::class)] =
            StripeErrorResolverFactory
        // lazy with its default mode synchronizes the first access, so only one instance is built
        // even if two threads resolve the binding at once; later lookups get that same instance.
        map[
            BindingKey(
                SuspendableAction::class.java.name,
                SuspendableAction::class
            )
        ] = lazy(ThreeDsFactory(parent = this@StripeAchDependencyModule))

        map[
            BindingKey(
                CustomerDetailsUpdater::class.java.name,
                CustomerDetailsUpdater::class
            )
        ] = lazy(ExceptionFactory(parent = this@StripeAchDependencyModule))
        map[
            BindingKey(
                AchSubmitResultHandler::class.java.name,
                AchSubmitResultHandler::class
            )
        ] = lazy(LogReporterFactory(parent = this@StripeAchDependencyModule))
        // The factories in this entry, the delegate entry, the logging entry and the rules entry
        // take the module positionally rather than by the name parent; they receive the same
        // object.
        map[
            BindingKey(
                PostRequestExecutor::class.java.name,
                PostRequestExecutor::class
            )
        ] = lazy(PostRequestExecutorProvider(this@StripeAchDependencyModule))
        map[
            BindingKey(
                CompletePaymentRepository::class.java.name,
                CompletePaymentRepository::class
            )
        ] = lazy(CheckoutFactory(parent = this@StripeAchDependencyModule))
        map[
            BindingKey(
                StripeAchCompletePaymentInteractor::class.java.name,
                StripeAchCompletePaymentInteractor::class
            )
        ] = lazy(PrimerSettingsFactory(parent = this@StripeAchDependencyModule))
        map[
            BindingKey(
                CompleteStripeAchPaymentSessionDelegate::class.java.name,
                CompleteStripeAchPaymentSessionDelegate::class
            )
        ] = lazy(StripeAchCompleteInteractorFactory(this@StripeAchDependencyModule))

        map[
            BindingKey(
                ContextDependency::class.java.name,
                ContextDependency::class
            )
        ] = lazy(ContextFactory(parent = this@StripeAchDependencyModule))
        // Like every lazy entry here, the factory is not invoked until the first lookup of this
        // key, so errors it raises only appear on that first lookup.
        map[
            BindingKey(
                StripeAchPostPaymentCreationEventResolver::class.java.name,
                StripeAchPostPaymentCreationEventResolver::class
            )
        ] = lazy(NetworkFactory(parent = this@StripeAchDependencyModule))
        map[
            BindingKey(
                StripeAchMandateTimestampLoggingDelegate::class.java.name,
                StripeAchMandateTimestampLoggingDelegate::class
            )
        ] = lazy(StripeLoggingDelegateProvider(this@StripeAchDependencyModule))

        // This lazy entry's factory takes no parent, unlike the others.
        map[
            BindingKey(
                ValidStripePublishableKeyRule::class.java.name,
                ValidStripePublishableKeyRule::class
            )
        ] = lazy(CurrencyFormatFactory)
        map[
            BindingKey(
                StripeMandateValidator::class.java.name,
                StripeMandateValidator::class
            )
        ] = lazy(ThreeDsServiceFactory(parent = this@StripeAchDependencyModule))

        map[
            BindingKey(
                AnalyticsDependency::class.java.name,
                AnalyticsDependency::class
            )
        ] = lazy(AnalyticsFactory(parent = this@StripeAchDependencyModule))

        // Class keys use the Java binary name, so a lookup for this entry must use
        // "io.primer.android.internal.StripeValidationRules" together with
        // StripeValidationRules::class.
        map[
            BindingKey(
                StripeValidationRules::class.java.name,
                StripeValidationRules::class
            )
        ] = lazy(StripeRulesFactory(this@StripeAchDependencyModule))
    }

    companion object {
        /**
         * Lets code that holds only the registry instance reach the private sdk.
         */
        fun getSdk(instance: StripeAchDependencyModule): SessionCache {
            return instance.sdk
        }
    }
}
