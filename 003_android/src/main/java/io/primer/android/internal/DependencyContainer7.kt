package io.primer.android.internal

/**
 * Registry of the Klarna dependencies.
 */
internal class DependencyContainer7(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    /** This container's own entries. */
    val bindings: MutableMap<Any?, Any?> get() = map

    /** The containers of the SDK, in registration order. */
    val containers: List<MapHolder> get() = RegistryIterators.iterate(sdk).asSequence().toList()

    val dependencyChain: List<MapHolder> get() = containers

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // KlarnaCustomerTokenInteractor <- KlarnaDependencyResolver2 (lazy)
        // KlarnaPaymentDependencies <- KlarnaDependencyResolver3 (lazy)
        // FinalizeKlarnaSessionInteractor <- PaymentDependencyResolver (lazy)
        // KlarnaSessionDependencies <- KlarnaSessionResolver (lazy)
        // DeeplinkRepositoryImpl <- MetaDataSourceProvider (lazy)
        // CustomerTokenClient <- PrimerHttpClientResolver3 (lazy)
    }

    companion object {
        @JvmStatic
        fun sessionCache(container: DependencyContainer7): SessionCache = container.sdk

        @JvmStatic
        fun getScope(container: DependencyContainer7): SessionCache = container.sdk
    }
}
