package io.primer.android.internal

/**
 * Builds the submit handler on the log reporter found among the SDK containers.
 */
internal class LogReporterFactory(private val parent: DependencyRegistry4) : () -> AchSubmitResultHandler {
    override fun invoke(): AchSubmitResultHandler =
        AchSubmitResultHandler(DependencyRegistry4.getSdk(parent).resolve<LogReporter>())
}
