/*
 * Each call passes the key "paymentMethodConfigId" and the supplied keys collection to
 * WhitelistedKeyAppender.append.
 */
package io.primer.android.internal

internal object PaymentMethodConfigIdWhitelist : (WhitelistedKeys) -> Unit {
    override fun invoke(whitelistedKeys: WhitelistedKeys) {
        WhitelistedKeyAppender.append("paymentMethodConfigId", whitelistedKeys.keys)
    }
}
