package io.primer.android.internal

/**
 * Registry of the holder of the analytics interactor.
 */
internal class AnalyticsHolderSource(val sdk: SessionCache) : MapHolder() {

    /**
     * The holder is built once, on first lookup.
     */
    fun registerDependencies() {
        map[BindingKey(AnalyticsInteractorHolder::class.java.name, AnalyticsInteractorHolder::class)] =
            lazy(AnalyticsInteractorProvider(this))
    }
}
