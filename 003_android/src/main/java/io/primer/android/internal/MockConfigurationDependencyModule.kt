package io.primer.android.internal

import io.primer.android.configuration.mock.domain.FinaliseMockedFlowInteractor

/**
 * Registry of the API client holder and the mock configuration wrapper.
 */
internal class MockConfigurationDependencyModule(val sdk: SessionCache) : MapHolder() {

    fun getMapHolder(): MutableMap<Any?, Any?> = map

    /**
     * Registers the API client holder, the mock configuration (whether mocked flows run) and the
     * finalization of a mocked flow; the resolvers of the other entries are still left out of the
     * build for classes they miss. The entries it adds once they compile:
     */
    fun registerDependencies() {
        map[BindingKey(PrimerHttpClientHolder::class.java.name, PrimerHttpClientHolder::class)] =
            lazy { HttpClientResolver4(this).resolve() }
        // MockConfigurationWrapper <- MockConfigurationProvider (lazy)
        // ConfigurationFlowUseCase <- MockConfigurationRepositoryProvider (lazy)
        registerSingleton<MockConfigurationRepository> { MockConfigurationDataRepository { sdk.resolve<ConfigurationRepository>() } }
        registerFactory { FinaliseMockedFlowInteractor(sdk.resolve<PrimerHttpClient>(), sdk.resolve<ConfigurationRepository>()) }
    }

    companion object {
        @JvmStatic
        fun containersOf(registry: MockConfigurationDependencyModule): SessionCache = registry.sdk
    }
}
