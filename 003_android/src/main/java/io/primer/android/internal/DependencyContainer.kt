package io.primer.android.internal

/**
 * Registry of the payment, PayPal and NOL Pay dependencies that its resolvers build from the
 * containers of [sdk]. Each entry is lazy, so it is built on first lookup and then reused.
 */
internal class DependencyContainer(val sdk: SessionCache) : MapHolder(), SdkContainerProvider {

    val sessionCache: SessionCache get() = sdk

    val registryCache: SessionCache get() = sdk

    val cache: SessionCache get() = sdk

    override val sdkContainer: SessionCache get() = sdk

    /**
     * Entries are built once, on first lookup. The commented entries are added once their
     * resolvers, still left out of the build for classes they miss, compile.
     */
    fun registerDependencies() {
        // ResumePaymentRepository <- HttpClientProvider (lazy)
        map[BindingKey(HttpDataSource::class.java.name, HttpDataSource::class)] =
            lazy(HttpClientResolver(this))
        // SdkConfiguration <- LocalDataSourceResolver (lazy)
        map[BindingKey(CompletePaymentUseCase::class.java.name, CompletePaymentUseCase::class)] =
            lazy { CompletePaymentUseCase(sdk.resolve()) }
        map[BindingKey(NolPayCompletePaymentInteractor::class.java.name, NolPayCompletePaymentInteractor::class)] =
            lazy(NolPayCompletePaymentFactory(this))
        // PaymentResultEventsResolver <- PaymentDependenciesResolver (lazy)
        // PaymentInteractors <- PaymentInteractorProvider (lazy)
        // CheckoutUseCase <- PaymentMethodDependenciesProvider.resolveDependencies (lazy)
        // ErrorReporterHolder <- PaypalCheckoutResolverImpl (lazy)
        // ConfirmBillingAgreementUseCase <- PaypalConfirmBillingAgreementFactory (lazy)
        // PaypalInfoUseCase <- PaypalInfoProviderFactory (lazy)
    }
}
