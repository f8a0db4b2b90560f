/*
 * Base for redirect payments: redirect and return URLs, plus a payload and code each subclass
 * supplies.
 */
package io.primer.android.internal

internal abstract class RedirectPaymentDescriptor(
    open val redirectUrl: String,
    open val returnUrl: String
) {
    abstract val payload: RedirectFlowType
    abstract val code: Int
}
