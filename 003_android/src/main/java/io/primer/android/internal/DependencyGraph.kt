package io.primer.android.internal

/**
 * Registry of the resolved dependency set and the payment instrument event handler.
 */
internal class DependencyGraph(val sdk: SessionCache) : MapHolder() {

    val cache: SessionCache get() = sdk

    /** This graph's own entries. */
    val bindings: MutableMap<Any?, Any?> get() = map

    /** The containers of the SDK, in registration order. */
    val dependencyChain: List<MapHolder> get() = RegistryIterators.iterate(sdk).asSequence().toList()

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // ResolvedDependencies <- DependencyResolver3 (lazy)
        // PaymentInstrumentEventHandler <- PrimerSessionDependencyResolver (lazy)
    }
}
