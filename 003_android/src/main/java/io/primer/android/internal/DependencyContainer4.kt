package io.primer.android.internal

/**
 * Registry of the PayPal configuration provider and the HTTP data source over the SDK client.
 */
internal class DependencyContainer4(val sdk: SessionCache) : MapHolder() {

    val dependencyChain: SessionCache get() = sdk

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // PayPalConfigProvider <- DependencyResolverProvider (lazy)
        // HttpDataSource <- HttpClientResolver7 (lazy)
    }
}
