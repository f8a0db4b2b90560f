package io.primer.android.internal

/*
 * Passes a throwable to the owner's error event resolver with the [ErrorSeverity.HUC] category.
 */

internal class ErrorLoggingLambda(
    private val owner: PaymentMethodFlowHandler
) : (Throwable) -> Unit {
    override fun invoke(
        throwable: Throwable
    ) {
        // Every throwable is reported under HUC, whatever its type.
        owner.errorEventResolver.resolve(throwable, ErrorSeverity.HUC)
    }
}
