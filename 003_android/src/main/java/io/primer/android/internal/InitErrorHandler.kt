package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

// Handles a failure of the initialisation flow by passing the error on and reporting it
internal class InitErrorHandler(private val interactor: ConfigurationInteractor) {

    /**
     * The error handler gets the error before it is reported.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        interactor.errorHandler.handle(error, ErrorSeverity.DEFAULT)
        report(
            interactor.config,
            "Failed to initialise due to a failed network call. " +
                "Please ensure your internet connection is stable " +
                "and try again.",
            error
        )
    }
}
