package io.primer.android.internal

internal class ErrorReportingLambda(
    private val handler: AsyncPaymentMethodConfigInteractor
) : (Throwable) -> Unit {

    override operator fun invoke(throwable: Throwable) {
        // Every throwable is reported under ErrorSeverity.DEFAULT, regardless of its type.
        handler.errorReporter.report(throwable, ErrorSeverity.DEFAULT)
    }
}
