package io.primer.android.internal

/**
 * Holds this registry's bindings; the private sdk is reachable only through getSdk.
 */
internal class DependencyRegistry4(
    private val sdk: SessionCache,
) : MapHolder() {

    @Suppress("LongMethod")
    fun registerDependencies() {
        // Keyed by a literal name rather than the class name, so a lookup must use this exact
        // string. The value is stored as is, without lazy.
        map[TypeKey("stripeErrorResolver", ErrorMapper::class)] =
            StripeErrorResolverFactory
        map[
            TypeKey(
                SuspendableAction::class.java.name,
                SuspendableAction::class
            )
        ] = lazy(ThreeDsFactory(parent = this@DependencyRegistry4))

        map[
            TypeKey(
                CustomerDetailsUpdater::class.java.name,
                CustomerDetailsUpdater::class
            )
        ] = lazy(ExceptionFactory(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                AchSubmitResultHandler::class.java.name,
                AchSubmitResultHandler::class
            )
        ] = lazy(LogReporterFactory(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                PostRequestExecutor::class.java.name,
                PostRequestExecutor::class
            )
        ] = lazy(PrimerHttpClientResolver2(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                CompletePaymentRepository::class.java.name,
                CompletePaymentRepository::class
            )
        ] = lazy(CheckoutFactory(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                CompletePaymentUseCase::class.java.name,
                CompletePaymentUseCase::class
            )
        ] = lazy(PrimerSettingsFactory(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                CompleteStripeAchPaymentSessionDelegate::class.java.name,
                CompleteStripeAchPaymentSessionDelegate::class
            )
        ] = lazy(StripeAchCompleteInteractorFactory(parent = this@DependencyRegistry4))

        map[
            TypeKey(
                ContextDependency::class.java.name,
                ContextDependency::class
            )
        ] = lazy(ContextFactory(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                StripeAchPostPaymentCreationEventResolver::class.java.name,
                StripeAchPostPaymentCreationEventResolver::class
            )
        ] = lazy(NetworkFactory(parent = this@DependencyRegistry4))
        map[
            TypeKey(
                StripeAchMandateTimestampLoggingDelegate::class.java.name,
                StripeAchMandateTimestampLoggingDelegate::class
            )
        ] = lazy(DependencyResolver4(parent = this@DependencyRegistry4))

        // This lazy entry's factory takes no parent, unlike the others.
        map[
            TypeKey(
                CurrencyFormatDependency::class.java.name,
                CurrencyFormatDependency::class
            )
        ] = lazy(CurrencyFormatFactory)
        map[
            TypeKey(
                StripeMandateValidator::class.java.name,
                StripeMandateValidator::class
            )
        ] = lazy(ThreeDsServiceFactory(parent = this@DependencyRegistry4))

        map[
            TypeKey(
                AnalyticsDependency::class.java.name,
                AnalyticsDependency::class
            )
        ] = lazy(AnalyticsFactory(parent = this@DependencyRegistry4))

        map[
            TypeKey(
                StripeMandateDependency::class.java.name,
                StripeMandateDependency::class
            )
        ] = lazy(StripeRulesFactory(parent = this@DependencyRegistry4))
    }

    companion object {
        /**
         * Lets code that holds only the registry instance reach the private sdk.
         */
        fun getSdk(instance: DependencyRegistry4): SessionCache {
            return instance.sdk
        }
    }
}
