package io.primer.android.internal

/**
 * Registry of the holder of the analytics interactor.
 */
internal class AnalyticsHolderSource(val sdk: SessionCache) : MapHolder() {

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // AnalyticsInteractorHolder <- AnalyticsInteractorProvider (lazy)
    }
}
