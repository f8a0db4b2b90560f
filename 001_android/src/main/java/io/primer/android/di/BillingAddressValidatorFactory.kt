/*
 * Supplies a new DefaultBillingAddressValidator on each call, exposed only through the
 * BillingAddressValidator type and built without any dependencies.
 */
package io.primer.android.di

@Suppress("FunctionMaxLength")
internal object BillingAddressValidatorFactory: Function0<io.primer.android.payment.billing.BillingAddressValidator> {
  override fun invoke(): io.primer.android.payment.billing.BillingAddressValidator = io.primer.android.payment.billing.DefaultBillingAddressValidator()
}
