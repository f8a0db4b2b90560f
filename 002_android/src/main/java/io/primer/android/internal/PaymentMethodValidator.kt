/*
 * Keeps only payment method objects whose intent is supported and that are available. In
 * standalone mode it first checks that the requested method passes each test, and it throws a
 * specific exception at the first test that fails.
 */
package io.primer.android.internal

internal class PaymentMethodValidator(private val validator: PaymentValidator) {

    suspend fun validate(data: Pair<List<CreditCardInputImpl>, List<ConfiguredPaymentMethod>>): List<CreditCardInputImpl> {
        val filteredPaymentMethods = data.first
        // Standalone checks run in a fixed order: configured, then intent supported, then
        // available. So a method that is both unsupported and unavailable reports
        // UnsupportedPaymentIntentException.
        if (validator.config.isStandalonePaymentMethod()) {
            // Check that payment method with intent.paymentMethod exists
            val existingPaymentMethod = data.second
            val paymentMethodType = validator.config.intent.paymentMethod
                ?: throw IllegalArgumentException("Required value was null.")
            
            // Membership is checked against the second list, the configured methods, by exact type
            // string match.
            if (!existingPaymentMethod.map { it.type }.contains(paymentMethodType)) {
                throw PaymentMethodNotFoundException(paymentMethodType)
            }
            
            // Check that the payment method supports the requested intent
            val methodsWithPaymentId = filteredPaymentMethods.filter { validator.isIntentSupported(it) }
            val paymentMethod = methodsWithPaymentId.find { it.config.type == paymentMethodType }
            if (paymentMethod == null) {
                throw UnsupportedPaymentIntentException(
                    paymentMethodType,
                    validator.config.intent.paymentMethodIntent
                )
            }
            
            // Check that the payment method is available
            val methodsPotentiallyAvailable = filteredPaymentMethods.filter { validator.isAvailable(it) }
            val available = methodsPotentiallyAvailable.find { it.config.type == paymentMethodType }
            if (available == null) {
                throw UnavailablePaymentMethodException(paymentMethodType)
            }
        }

        // Outside standalone mode nothing throws, and empty input or no passing method gives an
        // empty list. In standalone mode the result can also hold methods other than the requested
        // one.
        return filteredPaymentMethods.filter { validator.isIntentSupported(it) && validator.isAvailable(it) }
    }
}
