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
        // HeadlessRawDataManager <- CheckoutComponentsResolver (factory: a manager for each
        // raw-data manager the app creates)
        map[BindingKey(HeadlessRawDataManager::class.java.name, HeadlessRawDataManager::class)] =
            CheckoutComponentsResolver(this)
        // PaymentMethodCategoryValidator <- HeadlessMapperProvider (lazy)
        map[BindingKey(RawDataValidationUseCase::class.java.name, RawDataValidationUseCase::class)] =
            lazy(PaymentInputDataValidatorFactoryResolver(this))
        map[BindingKey(PaymentInputDataValidatorFactory::class.java.name, PaymentInputDataValidatorFactory::class)] =
            lazy { PaymentInputDataValidatorFactory() }
        map[BindingKey(PaymentRawDataMetadataRetrieverFactory::class.java.name, PaymentRawDataMetadataRetrieverFactory::class)] =
            DefaultFactory
        map[BindingKey(PaymentRawDataTypeValidateInteractor::class.java.name, PaymentRawDataTypeValidateInteractor::class)] =
            lazy { PaymentRawDataTypeValidateInteractor() }
        map[BindingKey(PaymentInputTypesInteractor::class.java.name, PaymentInputTypesInteractor::class)] =
            lazy { PaymentInputTypesInteractor() }
        // The tokenization interactor is also the repository of the payment method being paid with.
        val tokenization = lazy { PaymentTokenizationInteractor() }
        map[BindingKey(PaymentTokenizationInteractor::class.java.name, PaymentTokenizationInteractor::class)] = tokenization
        map[BindingKey(PaymentMethodRepository::class.java.name, PaymentMethodRepository::class)] = tokenization
        map[
            BindingKey(PaymentMethodDescriptorsRepositoryHolder::class.java.name, PaymentMethodDescriptorsRepositoryHolder::class)
        ] = lazy(PaymentMethodDescriptorsRepositoryResolver(this))
        map[BindingKey(PaymentRawDataManager::class.java.name, PaymentRawDataManager::class)] =
            PaymentRawDataManagerFactory(this)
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
