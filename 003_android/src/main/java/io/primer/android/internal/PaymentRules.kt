/*
 * Bundles the three rules so they can be passed around as one object.
 */
package io.primer.android.internal

internal class PaymentRules(
    val sdkInitializedRule: SdkInitializedRule,
    val validPaymentMethodManagerRule: PaymentMethodCategoryValidator,
    val validPaymentMethodRule: ValidPaymentMethodRule
)
