/*
 * Forwards any throwable it receives to the activity's error resolver, always at session severity.
 */
package io.primer.android.internal

import io.primer.android.CheckoutSheetActivity

internal class CheckoutSessionErrorHandler(
    private val activity: CheckoutSheetActivity
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.errorResolverLazy.value.resolve(throwable, ErrorSeverity.SESSION)
    }
}
