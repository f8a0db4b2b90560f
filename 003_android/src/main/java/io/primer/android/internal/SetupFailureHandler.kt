/*
 * Handles a failed setup by logging the error with a fixed message about calling start first, then
 * handing it to the error event resolver with HUC severity.
 */
package io.primer.android.internal

internal class SetupFailureHandler(private val owner: ClientSessionConfigFlow) {
    fun handle(error: Throwable) {
        owner
            .logReporter
            .error(
                "Failed to initialise due to a configuration missing. Please ensure that you have " +
                    "called PrimerHeadlessUniversalCheckout start method and you have received " +
                    "onClientSessionSetupSuccessfully callback before calling this method.",
                error
            )

        owner
            .errorEventResolver
            .resolve(error = error, errorMapperType = ErrorSeverity.HUC)
    }
}
