package io.primer.android.internal

/**
 * Registry of the checkout component set built by [DependencyGraphResolver].
 */
internal class CheckoutService(val sdk: SessionCache) : MapHolder() {

    /** The containers of the SDK, in registration order. */
    val dependencyContainers: List<MapHolder> get() = RegistryIterators.iterate(sdk).asSequence().toList()

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // DependencyContainer5 <- DependencyGraphResolver (lazy)
        map[BindingKey(PrimerViewModelFactory::class.java.name, PrimerViewModelFactory::class)] =
            lazy { PrimerViewModelFactory(sdk) }
    }
}
