package io.primer.android.internal

/**
 * Builds the [AnalyticsInteractor] on the repository and log reporter of the first SDK containers
 * that have them.
 */
internal class AnalyticsDependencies(
    private val parent: CoreDependencyModule
) : () -> AnalyticsInteractor {
    override fun invoke(): AnalyticsInteractor = AnalyticsInteractor(
        parent.sdk.resolve<AnalyticsRepository>(),
        parent.sdk.resolve<LogReporter>()
    )
}
