package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

// Handles a failure of the initialisation flow by passing the error on and reporting it
internal class InitErrorHandler(private val interactor: ConfigurationInteractor) {

    /**
     * The error handler gets the error before it is reported.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        interactor.errorEventResolver.resolve(error, ErrorSeverity.DEFAULT)
        interactor.logReporter.error(
            "Failed to initialise due to a failed network call. " +
                "Please ensure your internet connection is stable " +
                "and try again.",
            error
        )
    }
}
