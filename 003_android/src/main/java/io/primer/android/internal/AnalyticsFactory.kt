package io.primer.android.internal

/**
 * Wraps the analytics interactor found among the SDK containers.
 */
internal class AnalyticsFactory(private val parent: StripeAchDependencyModule) : () -> AnalyticsDependency {
    override fun invoke(): AnalyticsDependency =
        AnalyticsDependency(StripeAchDependencyModule.getSdk(parent).resolve<AnalyticsInteractor>())
}
