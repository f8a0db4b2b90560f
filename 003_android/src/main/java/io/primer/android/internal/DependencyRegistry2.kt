package io.primer.android.internal

/**
 * Registry of the API client holder and the mock configuration wrapper.
 */
internal class DependencyRegistry2(val sdk: SessionCache) : MapHolder() {

    fun getMapHolder(): MutableMap<Any?, Any?> = map

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // ApiClientHolder <- HttpClientResolver4.resolve (lazy)
        // MockConfigurationWrapper <- MockConfigurationProvider (lazy)
        // ConfigurationFlowUseCase <- MockConfigurationRepositoryProvider (lazy)
    }

    companion object {
        @JvmStatic
        fun containersOf(registry: DependencyRegistry2): SessionCache = registry.sdk
    }
}
