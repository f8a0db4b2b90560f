package io.primer.android.internal

/**
 * Registry of the configuration interactor and repository, the local configuration data source wrapper, the
 * analytics view model factory and the 3DS server's data source and continue-auth repository.
 */
internal class ConfigurationDependencyModule(val sdk: SessionCache) : MapHolder(), SdkContainerProvider {

    val sessionCache: SessionCache get() = sdk

    override val sdkContainer: SessionCache get() = sdk

    /**
     * Entries are built once, on first lookup. The commented entries are added once their
     * resolvers, still left out of the build for classes they miss, compile.
     */
    fun registerDependencies() {
        map[BindingKey(ConfigurationInteractor::class.java.name, ConfigurationInteractor::class)] =
            lazy(DependencyResolverFunction(this))
        // The session's configuration: fetched from the client token's configuration URL and
        // kept in the session cache for its time to live.
        map[BindingKey(ConfigurationRepository::class.java.name, ConfigurationRepository::class)] =
            lazy { CacheManager(RemoteConfigurationDataSource(sdk.resolve()), sdk.resolve(), sdk.resolve(), sdk.resolve()) }
        map[BindingKey(GlobalConfigurationCacheDataSource::class.java.name, GlobalConfigurationCacheDataSource::class)] =
            lazy { GlobalConfigurationCacheDataSource }
        map[BindingKey(ConfigurationDataSourceWrapper::class.java.name, ConfigurationDataSourceWrapper::class)] =
            lazy(LocalConfigurationDataSourceResolver(this))
        map[BindingKey(AnalyticsViewModelFactory::class.java.name, AnalyticsViewModelFactory::class)] =
            lazy(AnalyticsViewModelFactoryProvider(this))
        map[BindingKey(AuthDataSource::class.java.name, AuthDataSource::class)] = lazy { AuthDataSource(sdk.resolve()) }
        map[BindingKey(ContinueAuthRepository::class.java.name, ContinueAuthRepository::class)] =
            lazy(ContinueAuthRepositoryProvider(this))
    }

    companion object {
        @JvmStatic
        fun sessionCache(container: ConfigurationDependencyModule): SessionCache = container.sdk
    }
}
