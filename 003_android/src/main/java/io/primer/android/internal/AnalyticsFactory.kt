package io.primer.android.internal

/**
 * Wraps the analytics interactor found among the SDK containers.
 */
internal class AnalyticsFactory(private val parent: DependencyRegistry4) : () -> AnalyticsDependency {
    override fun invoke(): AnalyticsDependency =
        AnalyticsDependency(DependencyRegistry4.getSdk(parent).resolve<AnalyticsInteractor>())
}
