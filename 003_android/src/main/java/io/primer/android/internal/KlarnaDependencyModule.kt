/*
 * Registers the Klarna types in the map inherited from MapHolder, keyed by class name plus KClass.
 * Lambda entries build a new object on every lookup. Lazy entries wrap providers that read this
 * module's bindings and containers back, so each is built once and then shared.
 * registerDependencies must run before any lookup, or those providers throw "Unregistered type".
 */
package io.primer.android.internal

/**
 * Registry of the Klarna dependencies.
 */
internal class KlarnaDependencyModule(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    /** This container's own entries. */
    val bindings: MutableMap<Any?, Any?> get() = map

    /** The containers of the SDK, in registration order. */
    val containers: List<MapHolder> get() = RegistryIterators.iterate(sdk).asSequence().toList()

    /**
     * A getter, so each read walks sdk again and builds a fresh list.
     */
    val dependencyChain: List<MapHolder> get() = containers

    /**
     * The Klarna sessions, their finalization, customer tokens and what a Klarna payment needs.
     * Entries whose resolver is still left out of the build:
     * DeeplinkRepositoryImpl <- MetaDataSourceProvider, CustomerTokenClient <- PrimerHttpClientResolver3.
     */
    fun registerDependencies() {
        map[BindingKey(KlarnaCheckoutPaymentSessionDataSource::class.java.name, KlarnaCheckoutPaymentSessionDataSource::class)] =
            { KlarnaCheckoutPaymentSessionDataSource(sdk.resolve()) }
        map[BindingKey(KlarnaVaultPaymentSessionDataSource::class.java.name, KlarnaVaultPaymentSessionDataSource::class)] =
            { KlarnaVaultPaymentSessionDataSource(sdk.resolve()) }
        map[BindingKey(RemoteFinalizeKlarnaSessionDataSource::class.java.name, RemoteFinalizeKlarnaSessionDataSource::class)] =
            { RemoteFinalizeKlarnaSessionDataSource(sdk.resolve()) }
        // The first two arguments are resolved through this module itself, so the two session data
        // source entries above must be in the map when this runs.
        map[BindingKey(KlarnaSessionRepository::class.java.name, KlarnaSessionRepository::class)] =
            { KlarnaSessionRepository(resolve(), resolve(), sdk.resolve(), sdk.resolve()) }
        map[BindingKey(KlarnaSessionCreationDelegate::class.java.name, KlarnaSessionCreationDelegate::class)] =
            { KlarnaSessionCreationDelegate(resolve(), sdk.resolve()) }
        // KlarnaCustomerTokenInteractorProvider looks this entry up in this map alone, so it
        // cannot move to another container.
        map[BindingKey(KlarnaCustomerTokenRepository::class.java.name, KlarnaCustomerTokenRepository::class)] =
            { KlarnaCustomerTokenRepository(sdk.resolve(), sdk.resolve(), sdk.resolve()) }
        // Lazy entries are built on first lookup, and the same instance is returned after that.
        map[BindingKey(FinalizeKlarnaSessionRepository::class.java.name, FinalizeKlarnaSessionRepository::class)] =
            lazy(KlarnaSessionResolver(this))
        map[BindingKey(KlarnaCustomerTokenInteractor::class.java.name, KlarnaCustomerTokenInteractor::class)] =
            lazy(KlarnaCustomerTokenInteractorProvider(this))
        map[BindingKey(FinalizeKlarnaSessionInteractor::class.java.name, FinalizeKlarnaSessionInteractor::class)] =
            lazy(PaymentDependencyResolver(this))
        // Its provider reads the two interactor entries above from this map and searches
        // containers for the TokenizationInteractor.
        map[BindingKey(KlarnaPaymentDependencies::class.java.name, KlarnaPaymentDependencies::class)] =
            lazy(KlarnaPaymentDependenciesProvider(this))
    }

    companion object {
        @JvmStatic
        fun sessionCache(container: KlarnaDependencyModule): SessionCache = container.sdk

        @JvmStatic
        fun getScope(container: KlarnaDependencyModule): SessionCache = container.sdk
    }
}
