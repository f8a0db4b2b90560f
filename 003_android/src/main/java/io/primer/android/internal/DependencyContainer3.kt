package io.primer.android.internal

/**
 * Registry of the configuration interactor, the local configuration data source wrapper, the
 * analytics view model factory and the 3DS continue-auth repository.
 */
internal class DependencyContainer3(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    val sdkContainer: SessionCache get() = sdk

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // ConfigurationInteractor <- DependencyResolverFunction (lazy)
        // ConfigurationDataSourceWrapper <- LocalConfigurationDataSourceResolver (lazy)
        // AnalyticsViewModelFactory <- AnalyticsInteractorProvider3 (lazy)
        // ContinueAuthRepository <- ThreeDsDependencyResolver2 (lazy)
    }

    companion object {
        @JvmStatic
        fun sessionCache(container: DependencyContainer3): SessionCache = container.sdk
    }
}
