/*
 * Forwards any error to the owner's errorEventResolver, tagged with ErrorSeverity.PAYMENT_CREATE.
 */
package io.primer.android.internal

class ThreeDsErrorHandler internal constructor(
    private val owner: CreatePaymentInteractor
) {
    fun handle(error: Throwable) {
        owner.errorEventResolver.handle(
            error,
            ErrorSeverity.PAYMENT_CREATE
        )
    }
}
