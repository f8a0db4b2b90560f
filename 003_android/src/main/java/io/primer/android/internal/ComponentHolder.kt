package io.primer.android.internal

/**
 * Registry of the headless checkout components: raw data manager, validators, mappers and the
 * checkout dependencies they share.
 */
internal class ComponentHolder(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    val sdkContainer: SessionCache get() = sdk

    fun registry(): MutableMap<Any?, Any?> = map

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // CheckoutDependencies <- CheckoutComponentsResolver (lazy)
        // PaymentMethodFlowHandler <- HeadlessErrorMapperProvider (lazy)
        // PaymentMethodCategoryValidator <- HeadlessMapperProvider (lazy)
        // RawDataValidationUseCase <- PaymentInputDataValidatorFactoryResolver (lazy)
        // PaymentMethodDescriptorsRepositoryHolder <- PaymentMethodDescriptorsRepositoryResolver (lazy)
        // PaymentRawDataManager <- PaymentRawDataManagerFactory (factory)
        // PrimerHttpClientHolder <- PrimerHttpClientProvider (lazy)
        // SdkDependencies <- SdkDependenciesProvider (lazy)
        // SdkInitializedHolder <- SdkInitializedValidationFactory (lazy)
    }

    companion object {
        @JvmStatic
        fun getContainer(holder: ComponentHolder): SessionCache = holder.sdk
    }
}
