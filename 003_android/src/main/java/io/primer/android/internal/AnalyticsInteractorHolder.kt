package io.primer.android.internal

/**
 * Carries the analytics interactor that [AnalyticsInteractorProvider] resolved from the SDK
 * container.
 */
internal class AnalyticsInteractorHolder(val analyticsInteractor: AnalyticsInteractor)
