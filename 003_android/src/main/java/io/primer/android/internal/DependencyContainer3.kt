package io.primer.android.internal

/**
 * Registry of the configuration interactor, the local configuration data source wrapper, the
 * analytics view model factory and the 3DS continue-auth repository.
 */
internal class DependencyContainer3(val sdk: SessionCache) : MapHolder(), SdkContainerProvider {

    val sessionCache: SessionCache get() = sdk

    override val sdkContainer: SessionCache get() = sdk

    /**
     * Entries are built once, on first lookup. The commented entries are added once their
     * resolvers, still left out of the build for classes they miss, compile.
     */
    fun registerDependencies() {
        map[BindingKey(ConfigurationInteractor::class.java.name, ConfigurationInteractor::class)] =
            lazy(DependencyResolverFunction(this))
        map[BindingKey(ConfigurationDataSourceWrapper::class.java.name, ConfigurationDataSourceWrapper::class)] =
            lazy(LocalConfigurationDataSourceResolver(this))
        map[BindingKey(AnalyticsViewModelFactory::class.java.name, AnalyticsViewModelFactory::class)] =
            lazy(AnalyticsInteractorProvider3(this))
        // ContinueAuthRepository <- ThreeDsDependencyResolver2 (lazy)
    }

    companion object {
        @JvmStatic
        fun sessionCache(container: DependencyContainer3): SessionCache = container.sdk
    }
}
