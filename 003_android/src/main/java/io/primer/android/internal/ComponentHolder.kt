package io.primer.android.internal

/**
 * Registry of the headless checkout components: raw data manager, validators, mappers and the
 * checkout dependencies they share.
 */
internal class ComponentHolder(val sdk: SessionCache) : MapHolder(), SdkContainerProvider {

    val sessionCache: SessionCache get() = sdk

    override val sdkContainer: SessionCache get() = sdk

    fun registry(): MutableMap<Any?, Any?> = map

    /**
     * Entries are built once, on first lookup. The commented entries are added once their
     * resolvers, still left out of the build for classes they miss, compile.
     */
    fun registerDependencies() {
        // CheckoutDependencies <- CheckoutComponentsResolver (lazy); CheckoutDependenciesResolver builds
        // the same type from this module too, so only one of the two can be registered
        // PaymentMethodFlowHandler <- HeadlessErrorMapperProvider (lazy)
        // PaymentMethodCategoryValidator <- HeadlessMapperProvider (lazy)
        // RawDataValidationUseCase <- PaymentInputDataValidatorFactoryResolver (lazy)
        map[
            BindingKey(PaymentMethodDescriptorsRepositoryHolder::class.java.name, PaymentMethodDescriptorsRepositoryHolder::class)
        ] = lazy(PaymentMethodDescriptorsRepositoryResolver(this))
        // PaymentRawDataManager <- PaymentRawDataManagerFactory (factory)
        map[BindingKey(PrimerHttpClientHolder::class.java.name, PrimerHttpClientHolder::class)] =
            lazy(PrimerHttpClientProvider(this))
        // SdkDependencies <- SdkDependenciesProvider (lazy)
        // SdkInitializedHolder <- SdkInitializedValidationFactory (lazy)
    }

    companion object {
        @JvmStatic
        fun getContainer(holder: ComponentHolder): SessionCache = holder.sdk
    }
}
