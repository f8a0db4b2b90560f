/*
 * Wraps the payment method mapper bound in this holder's map in a new
 * PaymentMethodCategoryValidator each time it is invoked.
 */
package io.primer.android.internal

class HeadlessMapperProvider(
    private val container: ComponentHolder
) : () -> PaymentMethodCategoryValidator {

    override fun invoke(): PaymentMethodCategoryValidator {
        val name = PrimerHeadlessUniversalCheckoutPaymentMethodMapper::class.java.name
        // Function bindings are called and Lazy bindings give their value; anything else,
        // including a missing key, throws at once.
        val mapper = when (val registered = container.map[
            BindingKey(name, PrimerHeadlessUniversalCheckoutPaymentMethodMapper::class)
        ]) {
            is Function0<*> -> registered.invoke() as PrimerHeadlessUniversalCheckoutPaymentMethodMapper
            is Lazy<*> -> registered.value as PrimerHeadlessUniversalCheckoutPaymentMethodMapper
            else -> error("Unregistered type ${PrimerHeadlessUniversalCheckoutPaymentMethodMapper::class}")
        }
        return PaymentMethodCategoryValidator(mapper)
    }
}
