package io.primer.android.internal

/**
 * Runs once the Stripe ACH user details were updated on the client session: it reports the
 * submission, and a failure to do so becomes the failed result.
 */
internal class AchSubmitResultHandler(private val logReporter: LogReporter) {
    fun handle(): Result<Unit> = runCatching {
        logReporter.info("Stripe ACH user details submitted.")
    }
}
